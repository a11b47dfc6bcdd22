import java.util.Set;
import java.util.UUID;

/**
 * Supplies the ids of one kind of item the local player owns.
 */
public interface UuidProvider {
    Set<UUID> getUuids();
}
