/*
 * Holds the options chosen for one worn item as Gson-named fields behind plain getters and
 * setters, and is passed as ModelParams to the item's model when it is drawn.
 */
import com.google.gson.annotations.SerializedName;

/**
 * The options a player chose for one worn item (saved in the settings per item id), handed to the
 * item's model when it is drawn.
 */
public class ModelOptionsData implements ModelParams {
    /**
     * Shared instance with every field at its starting value; a setter called on it changes it for
     * every holder of DEFAULT.
     */
    public static final ModelOptionsData DEFAULT = new ModelOptionsData();

    @SerializedName("offsetY")
    private float offsetY;
    /**
     * -1 sets all 32 bits, so the starting ARGB colour is opaque white (0xFFFFFFFF).
     */
    @SerializedName("argbColor")
    private int argbColor = -1;
    @SerializedName("color")
    private int color;
    @SerializedName("texture")
    private int texture;
    /**
     * P13nManager.getSwappedSlots treats 1 as the other hand, so the item's left_ and right_ slot
     * tags trade places; any other value keeps them.
     */
    @SerializedName("hand")
    private int hand;
    @SerializedName("timestamp")
    private long timestamp;

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public int getArgbColor() {
        return argbColor;
    }

    public void setArgbColor(int argbColor) {
        this.argbColor = argbColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
