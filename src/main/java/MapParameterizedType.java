/*
 * Describes the generic type Map<String, RegistryEntry> at runtime, so reflection-driven code can
 * be handed type arguments that a plain Map.class cannot carry.
 */
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

class MapParameterizedType implements ParameterizedType
{
    final EntryRegistry source;

    MapParameterizedType(EntryRegistry source)
    {
        this.source = source;
    }

    @Override
    public Type[] getActualTypeArguments()
    {
        return new Type[] {String.class, RegistryEntry.class};
    }

    @Override
    public Type getRawType()
    {
        return Map.class;
    }

    @Override
    public Type getOwnerType()
    {
        // Null because Map is a top-level interface and not a nested type.
        return null;
    }
}
