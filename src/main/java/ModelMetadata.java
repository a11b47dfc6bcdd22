import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.UUID;

/**
 * What the server knows about one item of one player: who gave it, and the player profiles whose
 * skins fill the item's skin slots. Entries replaced by newer answers are marked not actual.
 */
public class ModelMetadata {
    public static final ModelMetadata DEFAULT = new ModelMetadata();

    @SerializedName("giftBy")
    private String giftBy;
    @SerializedName("profiles")
    private Map<String, UUID> profiles;
    private transient boolean actual;

    public String getGiftBy() {
        return giftBy;
    }

    public UUID getProfileId(String slotKey) {
        return profiles == null ? null : profiles.get(slotKey);
    }

    public boolean isActual() {
        return actual;
    }

    public void setActual(boolean actual) {
        this.actual = actual;
    }
}
