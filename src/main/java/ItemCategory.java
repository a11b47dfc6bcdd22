/*
 * Gson fills a shop category from JSON by the serialized names, and getters expose every field,
 * the private ones only through them. Fields absent from the JSON keep Java defaults of 0, false
 * or null.
 */
import com.google.gson.annotations.SerializedName;

/**
 * A category of the catalogue: a tab of the shop screens.
 */
public class ItemCategory {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("position")
    public int position;
    /**
     * The JSON key is icon, while the field and getter speak of a position.
     */
    @SerializedName("icon")
    private int iconPosition;
    @SerializedName("emotion")
    public boolean emotionCategory;
    /**
     * The graffiti and emotion flags are separate booleans, so a category could set both or
     * neither.
     */
    @SerializedName("graffiti")
    private boolean graffitiCategory;
    @SerializedName("main")
    private boolean main;
    @SerializedName("admin")
    private boolean admin;
    /**
     * Stays null when the category gives no cameraSetting.
     */
    @SerializedName("cameraSetting")
    private CameraSettings cameraSetting;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getIconPosition() {
        return iconPosition;
    }

    public boolean isEmotionCategory() {
        return emotionCategory;
    }

    public boolean isGraffitiCategory() {
        return graffitiCategory;
    }

    public boolean isMain() {
        return main;
    }

    public boolean isAdmin() {
        return admin;
    }

    public CameraSettings getCameraSetting() {
        return cameraSetting;
    }
}
