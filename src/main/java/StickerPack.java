import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * "graffities" of the catalogue: the stickers and the atlases their frames are cut from.
 */
public class StickerPack {
    @SerializedName("stickers")
    private List<AnimatedTexture> stickers;
    @SerializedName("atlas")
    private List<Atlas> atlas;

    public List<AnimatedTexture> getStickers() {
        return stickers == null ? Collections.emptyList() : stickers;
    }

    public List<Atlas> getAtlas() {
        return atlas == null ? Collections.emptyList() : atlas;
    }
}
