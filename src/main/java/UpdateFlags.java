/**
 * Flags that make the camera pose tracker update while at rest (PlayerMotionTracker.shouldUpdate).
 */
public class UpdateFlags {
    public static int forceUpdate;
}
