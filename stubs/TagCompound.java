// Stand-in of the host (Minecraft 1.8.9 client) class NBTTagCompound: named tags, numbers and flags.
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TagCompound extends Tag {
    private static final int ANY_NUMBER = 99;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> keySet() {
        return values.keySet();
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    // Only type 99 (any number) is asked for.
    public boolean hasKeyOfType(String key, int type) {
        return type == ANY_NUMBER && values.get(key) instanceof Number;
    }

    @SuppressWarnings("unchecked")
    public <T extends Tag> T get(String key) {
        return (T) values.get(key);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void put(String key, String value) {
        values.put(key, new TagString(value));
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0.0F;
    }

    public void setFloat(String key, float value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    /**
     * The host stores a boolean as a byte tag, which counts as a number for type 99; here it is a
     * Boolean, so hasKeyOfType gives false.
     */
    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
