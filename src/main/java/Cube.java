/*
 * Holds one box-shaped part of a model as Gson-mapped fields. Apart from the integer id, every
 * value is text: vectors are comma-separated numbers and flags default to the string "False".
 */
import com.google.gson.annotations.SerializedName;

public class Cube
{
    @SerializedName("Id")
    public int cubeId = 1;
    @SerializedName("@Name")
    public String name = "new cube";
    @SerializedName("IsDecorative")
    public String isDecorative = "False";
    @SerializedName("IsFixed")
    public String isFixed = "False";
    @SerializedName("IsMirrored")
    public String isMirrored = "False";
    @SerializedName("Position")
    public String position = "0,0,0";
    @SerializedName("Offset")
    public String offset = "0,0,0";
    @SerializedName("Rotation")
    public String rotation = "0,0,0";
    @SerializedName("Size")
    public String size = "1,1,1";
    @SerializedName("TextureOffset")
    public String textureOffset = "0,0";
}
