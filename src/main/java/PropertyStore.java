import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class PropertyStore {

    public Map<String, Property> values = new HashMap<>();

    public void copyFrom(PropertyStore multiplayerPlayerProperties) {
        try {
            this.values.clear();
            this.values.putAll(multiplayerPlayerProperties.values);
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public void load(TagCompound tag) {
        try {
            this.values.clear();

            for (String s : (Set<String>) (Set) tag.keySet()) {
                Tag tag1 = tag.get(s);
                String property = toSnakeCase(s);
                Property property1 = new Property(property);
                property1.load(tag1);
                this.values.put(property, property1);
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public TagCompound save(TagCompound tag) {
        try {
            if (this.values.isEmpty())
                return null;

            if (tag == null)
                tag = new TagCompound();

            for (Map.Entry<String, Property> entry : this.values.entrySet()) {
                Property property = entry.getValue();
                String key = entry.getKey();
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

    public Property getOrCreate(String property) {
        try {
            Property property1 = this.values.get(property);
            if (property1 == null) {
                property1 = new Property(property);
                this.values.put(property, property1);
            }

            return property1;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public String toSnakeCase(String camelCase) {
        try {
            return camelCase.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
        } catch (Throwable e) {
            throw report(e);
        }
    }

    // passes the failure to the global error handler, then rethrows it unchanged
    private static RuntimeException report(Throwable e) {
        Object handler = ErrorHandler.errorHandler;
        if (handler != null) {
            ((Consumer<Throwable>) handler).accept(e);
        }
        throw sneakyThrow(e);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
