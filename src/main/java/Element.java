/*
 * Describes a named grouping node serialized by Gson, with a type identifier, text position and
 * rotation, and its own nested GeometryData of child shapes.
 */
import com.google.gson.annotations.SerializedName;

public class Element
{
    @SerializedName("@Type")
    public String type = "3b3bb6e5-2f8b-4bbd-8dbb-478b67762fd0";
    @SerializedName("@Name")
    public String name = "null element";
    @SerializedName("Position")
    public String position = "0,0,0";
    @SerializedName("Rotation")
    public String rotation = "0,0,0";
    @SerializedName("Children")
    public GeometryData children = new GeometryData();
}
