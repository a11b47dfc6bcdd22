import com.google.gson.annotations.SerializedName;

/**
 * "locationRotation" of a catalogue item: where the model sits on its body part, in the world
 * ("normal") and in a screen preview ("gui"), each a place of location, rotation and scale, as
 * DualModePanel.label prints it.
 */
public class EmotionModelJson {
    @SerializedName("location")
    private float[] location;
    @SerializedName("rotation")
    private float[] rotation;
    @SerializedName("scale")
    private float[] scale;
    @SerializedName("normal")
    private EmotionModelJson normal;
    @SerializedName("gui")
    private EmotionModelJson gui;

    public DualModePanel toModelPair() {
        return new DualModePanel(normal.toTransform(), gui.toTransform());
    }

    private PetTransform toTransform() {
        float[] l = location == null ? new float[3] : location;
        float[] r = rotation == null ? new float[3] : rotation;
        float[] s = scale == null ? new float[] {1.0F, 1.0F, 1.0F} : scale;
        return new PetTransform(new Vector3f(l[0], l[1], l[2]), new Angle3f(r[0], r[1], r[2]), new Vector3f(s[0], s[1], s[2]));
    }
}
