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
        return new PetTransform(new Vector3f(location[0], location[1], location[2]), new Angle3f(rotation[0], rotation[1], rotation[2]),
                new Vector3f(scale[0], scale[1], scale[2]));
    }
}
