/*
 * Wraps one Model under the key "Model", forming each slot of ProjectFile's models array.
 */
import com.google.gson.annotations.SerializedName;

public class ModelEntry
{
    @SerializedName("Model")
    public Model model = new Model();
}
