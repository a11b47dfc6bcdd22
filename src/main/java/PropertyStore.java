/*
 * Holds named properties in a map, filling it from a tag compound with keys converted to snake
 * case and writing back only properties that are not default. Every public method routes failures
 * through report, which notifies the global handler and rethrows the original throwable.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class PropertyStore {

    public Map<String, Property> values = new HashMap<>();

    /**
     * putAll copies references, so both stores then share the same Property objects.
     */
    public void copyFrom(PropertyStore other) {
        try {
            this.values.clear();
            this.values.putAll(other.values);
        } catch (Throwable e) {
            throw report(e);
        }
    }

    /**
     * Clears first, so keys absent from the tag do not survive; two keys that convert to the same
     * snake-case name leave only the one iterated later.
     */
    public void load(TagCompound tag) {
        try {
            this.values.clear();

            for (String key : tag.keySet()) {
                Tag value = tag.get(key);
                String name = toSnakeCase(key);
                Property property = new Property(name);
                property.load(value);
                this.values.put(name, property);
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public TagCompound save(TagCompound tag) {
        try {
            // An empty store returns null, discarding any tag the caller passed in.
            if (this.values.isEmpty())
                return null;

            if (tag == null)
                tag = new TagCompound();

            for (Map.Entry<String, Property> entry : this.values.entrySet()) {
                Property property = entry.getValue();
                String key = entry.getKey();
                // A default property is skipped only when stored under its own name; one stored
                // under a different key is written even if default.
                if (key.equals(property.name) && property.isDefault()) {
                    continue;
                }

                tag.put(key, property.serialize());
            }

            return tag;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    /**
     * The created property stays in the map, so later saves see it unless it is still default.
     */
    public Property getOrCreate(String name) {
        try {
            Property property = this.values.get(name);
            if (property == null) {
                property = new Property(name);
                this.values.put(name, property);
            }

            return property;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public String toSnakeCase(String camelCase) {
        try {
            // Only a lowercase letter followed by an uppercase one is split: "maxHealth" becomes
            // "max_Health" then "max_health", while "HTTPServer" becomes "httpserver".
            return camelCase.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
        } catch (Throwable e) {
            throw report(e);
        }
    }

    // passes the failure to the global error handler, then rethrows it unchanged
    private static RuntimeException report(Throwable e) {
        // Notifies the handler first, then throws the original throwable, so callers still see it.
        Consumer<Throwable> handler = ErrorHandler.errorHandler;
        if (handler != null) {
            handler.accept(e);
        }
        throw sneakyThrow(e);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
