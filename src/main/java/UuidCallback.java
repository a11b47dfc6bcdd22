/*
 * Callback with a single method receiving a UUID, so a lambda can implement it.
 */
import java.util.UUID;

public interface UuidCallback {

    void onUuid(UUID uuid);

}
