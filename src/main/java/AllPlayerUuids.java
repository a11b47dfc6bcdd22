/*
 * Reports the registry's granted ids through one shared instance, fetched again on each call.
 */
import java.util.Set;
import java.util.UUID;

/**
 * The emotions the local player owns.
 */
public class AllPlayerUuids implements UuidProvider {
    public static final AllPlayerUuids INSTANCE = new AllPlayerUuids();

    @Override
    public Set<UUID> getUuids() {
        return P13nManager.instance.modelRegistry.getGrantedUuids();
    }
}
