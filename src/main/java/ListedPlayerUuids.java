/*
 * Builds a fresh set of the sticker ids in the model registry's subscriptions that isSubscribed
 * still accepts; the shared INSTANCE keeps no state of its own.
 */
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The graffiti stickers the local player can use now.
 */
public class ListedPlayerUuids implements UuidProvider {
    public static final ListedPlayerUuids INSTANCE = new ListedPlayerUuids();

    @Override
    public Set<UUID> getUuids() {
        ModelManager registry = P13nManager.instance.modelRegistry;
        Set<UUID> ids = new HashSet<>();
        for (UUID id : registry.getSubscriptions().keySet()) {
            if (registry.isSubscribed(id))
                ids.add(id);
        }
        return ids;
    }
}
