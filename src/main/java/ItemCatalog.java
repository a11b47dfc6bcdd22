/*
 * Gson maps the catalogue JSON's categories, items, emotions and graffities keys onto these
 * fields, and a missing key leaves its field null.
 */
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * models.json: the whole catalogue.
 */
public class ItemCatalog {
    @SerializedName("categories")
    public List<ItemCategory> categories;
    @SerializedName("items")
    public List<CosmeticItem> items;
    @SerializedName("emotions")
    public List<EmotionInfo> emotions;
    @SerializedName("graffities")
    public StickerPack graffities;
}
