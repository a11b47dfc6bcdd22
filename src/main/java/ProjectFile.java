/*
 * Top-level Gson-mapped project record holding a version, descriptive text fields and an array of
 * ModelEntry objects, each wrapping one Model. Every metadata field defaults to an empty string
 * except the version.
 */
import com.google.gson.annotations.SerializedName;

public class ProjectFile
{
    @SerializedName("@Version")
    public String version = "2.2";
    @SerializedName("Author")
    public String author = "";
    @SerializedName("Name")
    public String name = "";
    @SerializedName("PreviewImage")
    public String previewImage = "";
    @SerializedName("ProjectName")
    public String projectName = "";
    @SerializedName("ProjectType")
    public String projectType = "";
    @SerializedName("Description")
    public String description = "";
    @SerializedName("DateCreated")
    public String dateCreated = "";
    @SerializedName("Models")
    public ModelEntry[] models = {};

    /**
     * Replaces the whole array and drops existing entries. Each slot gets its own new ModelEntry,
     * so no slot is null or shared.
     */
    public void resizeModels(int size) {
        models = new ModelEntry[size];
        for (int i = 0; i < models.length; i++) {
            models[i] = new ModelEntry();
        }
    }
}
