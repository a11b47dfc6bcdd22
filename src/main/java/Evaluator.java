/**
 * How far the camera of a camera pose is from the player: the back vector turned by the pose's
 * angles (degrees about x, then y) plus the offset.
 */
public class Evaluator {
    public static float evaluate(Vector3f offset, Angle3f angles, Vector3f back) {
        double pitch = Math.toRadians(angles.x), yaw = Math.toRadians(angles.y);
        double y = back.y * Math.cos(pitch) - back.z * Math.sin(pitch);
        double z = back.y * Math.sin(pitch) + back.z * Math.cos(pitch);
        double x = back.x * Math.cos(yaw) + z * Math.sin(yaw);
        z = -back.x * Math.sin(yaw) + z * Math.cos(yaw);
        x += offset.x;
        y += offset.y;
        z += offset.z;
        return (float) Math.sqrt(x * x + y * y + z * z);
    }
}
