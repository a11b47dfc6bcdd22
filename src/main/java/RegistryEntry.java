/**
 * One named entry of an EntryRegistry.
 */
public class RegistryEntry {
}
