/**
 * One key of a Layer: the value of a bone channel at a time in ticks.
 */
public class Keyframe {
    public float time;
    public float value;

    public Keyframe(float time, float value) {
        this.time = time;
        this.value = value;
    }

    /** The value at the given fraction (0 to 1) of the way from this key to the next. */
    public float interpolate(float fraction, Keyframe next) {
        return Interpolation.LINEAR.interpolate(this.value, next.value, fraction);
    }
}
