import com.google.gson.annotations.SerializedName;

/**
 * One frame of a sticker: a rectangle of one atlas image.
 */
public class TextureFrame {
    @SerializedName("pack")
    private int packIndex;
    @SerializedName("x")
    private int atlasX;
    @SerializedName("y")
    private int atlasY;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public int getPackIndex() {
        return packIndex;
    }

    public int getAtlasX() {
        return atlasX;
    }

    public int getAtlasY() {
        return atlasY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
