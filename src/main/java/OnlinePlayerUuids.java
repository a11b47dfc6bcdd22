/*
 * Exposes, through one shared instance, the ids the model registry marks as unlocked, read afresh
 * on each call.
 */
import java.util.Set;
import java.util.UUID;

/**
 * The models the local player owns.
 */
public class OnlinePlayerUuids implements UuidProvider {
    public static final OnlinePlayerUuids INSTANCE = new OnlinePlayerUuids();

    @Override
    public Set<UUID> getUuids() {
        return P13nManager.instance.modelRegistry.getUnlockedUuids();
    }
}
