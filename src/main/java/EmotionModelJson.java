import com.google.gson.annotations.SerializedName;

/**
 * "locationRotation" of a catalogue item: where the model sits on its body part.
 */
public class EmotionModelJson {
    @SerializedName("location")
    private float[] location;
    @SerializedName("rotation")
    private float[] rotation;
    @SerializedName("scale")
    private float[] scale;

    // The catalogue gives one place; the GUI (screen preview) place starts as its copy.
    public DualModePanel toModelPair() {
        float[] l = location == null ? new float[3] : location;
        float[] r = rotation == null ? new float[3] : rotation;
        float[] s = scale == null ? new float[] {1.0F, 1.0F, 1.0F} : scale;
        PetTransform normal = new PetTransform(new Vector3f(l[0], l[1], l[2]), new Angle3f(r[0], r[1], r[2]), new Vector3f(s[0], s[1], s[2]));
        return new DualModePanel(normal, normal.copy());
    }
}
