/**
 * A registry whose entries are read from JSON as a map of name to RegistryEntry (see
 * MapParameterizedType).
 */
public class EntryRegistry {
}
