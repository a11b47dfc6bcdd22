/*
 * Gson-mapped model record holding scale, name, texture size and path as text, plus a base class
 * name and a geometry tree. The loaded texture image is transient, so Gson skips it.
 */
import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;

public class Model
{
    @SerializedName("GlScale")
    public String glScale = "1,1,1";
    @SerializedName("Name")
    public String name = "";
    @SerializedName("TextureSize")
    public String textureSize = "64,32";
    @SerializedName("@texture")
    public String texturePath = "texture.png";
    @SerializedName("BaseClass")
    public String baseClass = "ModelBase";
    @SerializedName("Geometry")
    public GeometryData geometry = new GeometryData();
    public transient BufferedImage textureImage;
}
