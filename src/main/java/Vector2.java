/*
 * Holds a two-component float vector, built from several vector and transform types through
 * `VectorBase`, with dot product, length, in-place normalizing and the angle between two vectors.
 */
import java.io.Serializable;

public class Vector2 extends VectorBase implements Serializable {

    static final long serialVersionUID = -2168194326883512320L;

    public Vector2(float x, float y) {
        super(x, y);
    }

    public Vector2(float[] v) {
        super(v);
    }

    public Vector2(Vector2 v1) {
        super(v1);
    }

    public Vector2(DoubleVector2 m) {
        super(m);
    }

    public Vector2(VectorBase vb) {
        super(vb);
    }

    public Vector2(Transform2 t1) {
        super(t1);
    }

    public Vector2() {
        super();
    }

    public final float dot(Vector2 v1) {
        return (x * v1.x) + (y * v1.y);
    }

    public final float length() {
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public final float lengthSquared() {
        return (x * x) + (y * y);
    }

    /**
     * Scales by the reciprocal length; a zero-length input makes the factor infinite, so the
     * results are not finite.
     */
    public final void setNormalizedOf(Vector2 v1) {
        float vm = (float) (1.0 / Math.sqrt(v1.x * v1.x + v1.y * v1.y));
        x = v1.x * vm;
        y = v1.y * vm;
    }

    public final void normalize() {
        float vm = (float) (1.0 / Math.sqrt(x * x + y * y));
        x = x * vm;
        y = y * vm;
    }

    public final float angleTo(Vector2 v1) {
        // Rounding can push the cosine slightly past ±1 for parallel vectors, for example
        // 1.0000001. Clamping keeps `acos` defined, so that case returns 0.
        double tla = dot(v1) / (length() * v1.length());

        if (tla < -1.0) {
            tla = -1.0;
        }
        if (tla > 1.0) {
            tla = 1.0;
        }
        return (float) Math.acos(tla);
    }
}
