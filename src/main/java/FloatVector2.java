/*
 * Adds distance measures between two float points to the coordinate pair inherited from
 * VectorBase. The constructors pass every source form straight to the superclass. The four metrics
 * subtract componentwise and then combine the differences.
 */
import java.io.Serializable;

public class FloatVector2 extends VectorBase implements Serializable {

    static final long serialVersionUID = -4801347926528714435L;

    public FloatVector2(float x, float y) {
        super(x, y);
    }

    public FloatVector2(float[] t) {
        super(t);
    }

    public FloatVector2(FloatVector2 t1) {
        super(t1);
    }

    public FloatVector2(DoubleVector2 t1) {
        super(t1);
    }

    public FloatVector2(Transform2 t1) {
        super(t1);
    }

    public FloatVector2(VectorBase t1) {
        super(t1);
    }

    public FloatVector2() {
        super();
    }

    public final float distanceSquared(FloatVector2 t1) {
        float dx = x - t1.x;
        float dy = y - t1.y;
        // Skips the square root, so comparing distances is cheaper and the order stays the same as
        // for distance.
        return dx * dx + dy * dy;
    }

    public final float distance(FloatVector2 t1) {

        float dx = x - t1.x;
        float dy = y - t1.y;
        return (float) Math.sqrt(dx * dx + dy * dy);

    }

    public final float manhattanDistance(FloatVector2 t1) {

        // Example: (0, 0) against (3, -4) gives 7, while chebyshevDistance gives 4 and distance
        // gives 5.
        return Math.abs(x - t1.x) + Math.abs(y - t1.y);

    }

    public final float chebyshevDistance(FloatVector2 t1) {

        return Math.max(Math.abs(x - t1.x), Math.abs(y - t1.y));

    }

}
