import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.util.UUID;

/**
 * A player's subscription to a sticker: how many can still be placed, and until when.
 */
public class GraffitiData {
    @SerializedName("id")
    private UUID id;
    @SerializedName("remaining")
    private long remaining;
    @SerializedName("expiry")
    private Instant expiry;

    public UUID getId() {
        return id;
    }

    public long getRemaining() {
        return remaining;
    }

    public Instant getExpiry() {
        return expiry;
    }
}
