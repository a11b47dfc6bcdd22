/*
 * Gson fills a sticker's catalogue fields by the keys in SerializedName, and the getters expose
 * them as a ShopItem. getCreatedAt and getDescription replace missing values with defaults. The
 * other getters return fields as read, so they can be null or zero.
 */
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

/**
 * A graffiti sticker of the catalogue: frames on the atlases, played at frameRate per second.
 */
public class AnimatedTexture implements ShopItem {
    @SerializedName("id")
    private UUID id;
    @SerializedName("name")
    private String name;
    @SerializedName("contributor")
    private String contributor;
    @SerializedName("availableInGui")
    private boolean availableInGui;
    @SerializedName("price")
    private int price;
    @SerializedName("discountPrice")
    private int discountPrice;
    @SerializedName("limit")
    private int limit;
    @SerializedName("isLimited")
    private boolean isLimited;
    /**
     * Null when the key is absent; buildDescription then skips the lore block.
     */
    @SerializedName("lore")
    private List<String> lore;
    @SerializedName("created")
    private Instant createdAt;
    @SerializedName("expire")
    private Instant expire;
    @SerializedName("priority")
    private Instant priority;
    @SerializedName("new")
    private Instant newTime;
    @SerializedName("frameRate")
    private int frameRate = 1;
    @SerializedName("frames")
    private TextureFrame[] frames;

    public Instant getCreatedAt() {
        // A missing "created" value becomes the epoch, so callers never get null here.
        return createdAt == null ? Instant.EPOCH : createdAt;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public TextureFrame[] getFrames() {
        return frames;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        // A missing contributor becomes an empty string rather than null.
        return contributor == null ? "" : contributor;
    }

    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getDiscountPrice() {
        // Zero means no discount; buildDescription then shows only the base price.
        return discountPrice;
    }

    @Override
    public int getQuantity() {
        // The "limit" key serves as the quantity.
        return limit;
    }

    @Override
    public Instant getSaleEnd() {
        return expire;
    }

    @Override
    public boolean isNew() {
        return availableInGui;
    }

    @Override
    public boolean isLimited() {
        return isLimited;
    }

    @Override
    public UuidProvider getEntries() {
        // Every sticker returns the same shared provider, whatever its own id.
        return ListedPlayerUuids.INSTANCE;
    }

    @Override
    public Instant getNewUntil() {
        return newTime;
    }

    @Override
    public Instant getPriority() {
        return priority;
    }
}
