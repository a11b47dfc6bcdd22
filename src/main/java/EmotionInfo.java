/*
 * Catalogue entry for an emotion, filled from JSON under the annotated names. build() must run
 * after parsing to create the transient emotion action, which Gson does not fill. The ShopItem
 * getters return the parsed fields, and compareTo orders entries by name.
 */
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

/**
 * An emotion of the catalogue; `build()` makes its Action from the "action" object.
 */
public class EmotionInfo implements ShopItem, Comparable<EmotionInfo> {
    @SerializedName("uuid")
    public UUID uuid;
    @SerializedName("name")
    public String name;
    @SerializedName("contributor")
    public String contributor;
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("availableInGui")
    public boolean availableInGui;
    @SerializedName("price")
    public int price;
    @SerializedName("discountPrice")
    public int discountPrice;
    @SerializedName("limit")
    private int limit;
    @SerializedName("isLimited")
    private boolean isLimited;
    @SerializedName("lore")
    public List<String> lore;
    @SerializedName("expire")
    private Instant expire;
    @SerializedName("priority")
    private Instant priority;
    @SerializedName("new")
    private Instant newTime;
    @SerializedName("action")
    private ActionJson action;
    /**
     * Stays null when the JSON has no action object, even after build().
     */
    public transient Action emotion;

    /**
     * The "action" JSON object that build() turns into an Action.
     */
    private static class ActionJson {
        String id;
        int count = 1;
        boolean looping;
        String sound;
    }

    public EmotionInfo build() {
        if (this.action != null) {
            // A missing sound name gives a null Sound.
            Sound sound = this.action.sound == null ? null : new Sound(this.action.sound);
            // The id picks the class: two ids get their own subclasses, and any other id gets a
            // plain Action. The literal is on the left, so a null id reaches the plain Action case
            // without throwing.
            if ("rock_paper_scissors".equals(this.action.id)) {
                this.emotion = new RockPaperScissors(this.action.id, this.action.count, this.action.looping, sound);
            } else if ("spell_cast".equals(this.action.id)) {
                this.emotion = new SpellCastEffect(this.action.id, this.action.count, this.action.looping, sound);
            } else {
                this.emotion = new Action(this.action.id, this.action.count, this.action.looping, sound);
            }
        }
        // Returns this, so a build() call can be chained right after parsing.
        return this;
    }

    public String formatPrice() {
        // A positive discount price wins, and zero shows the full price: with price 500,
        // discountPrice 0 prints "500" and discountPrice 350 prints "350".
        return String.valueOf(this.discountPrice > 0 ? this.discountPrice : this.price);
    }

    @Override
    public UUID getId() {
        return this.uuid;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription() {
        return this.contributor;
    }

    @Override
    public List<String> getLore() {
        return this.lore;
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    @Override
    public int getDiscountPrice() {
        return this.discountPrice;
    }

    @Override
    public int getQuantity() {
        return this.limit;
    }

    @Override
    public Instant getSaleEnd() {
        return this.expire;
    }

    @Override
    public boolean isNew() {
        return this.availableInGui;
    }

    @Override
    public boolean isLimited() {
        return this.isLimited;
    }

    @Override
    public UuidProvider getEntries() {
        // Every emotion returns the shared all-players provider rather than a list of its own.
        return AllPlayerUuids.INSTANCE;
    }

    @Override
    public Instant getNewUntil() {
        return this.newTime;
    }

    @Override
    public Instant getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(EmotionInfo other) {
        // Orders by name alone, case-sensitively; equal names compare as 0, and a null name throws
        // NullPointerException.
        return this.name.compareTo(other.name);
    }
}
