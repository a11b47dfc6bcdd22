/*
 * Keeps per-UUID model metadata and options in maps passed to the constructor and stored as given;
 * the getAll accessors return those same maps. register marks the stored entry actual and clears
 * the flag on any entry it displaces, and unregister clears it on the entry it removes. Lookups of
 * unknown UUIDs return the shared DEFAULT objects.
 */
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UuidRegistry {
    private Set<UUID> uuids;
    private Map<UUID, ModelOptionsData> settings;
    private Map<UUID, ModelMetadata> entries;

    public ModelMetadata register(UUID uuid, ModelMetadata entry) {
        entry.setActual(true);
        // put returns the entry previously mapped to this UUID, or null if none.
        ModelMetadata remove = this.entries.put(uuid, entry);
        if (remove != null) {
            remove.setActual(false);
        }
        return entry;
    }

    public void unregister(UUID uuid) {
        ModelMetadata remove = this.entries.remove(uuid);
        if (remove != null) {
            remove.setActual(false);
        }
    }

    public ModelMetadata getEntry(UUID uuid) {
        return this.entries.getOrDefault(uuid, ModelMetadata.DEFAULT);
    }

    public ModelOptionsData getSettings(UUID uuid) {
        return settings.getOrDefault(uuid, ModelOptionsData.DEFAULT);
    }

    public Set<UUID> getUuids() {
        return uuids;
    }

    public Map<UUID, ModelOptionsData> getAllSettings() {
        return settings;
    }

    public Map<UUID, ModelMetadata> getAllEntries() {
        return entries;
    }

    public UuidRegistry(Set<UUID> uuids, Map<UUID, ModelOptionsData> settings, Map<UUID, ModelMetadata> entries) {
        this.uuids = uuids;
        this.settings = settings;
        this.entries = entries;
    }
}
