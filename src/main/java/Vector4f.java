/*
 * Four-float vector built on Tuple4f; each constructor passes its components, array, vector or
 * tuple straight to the matching Tuple4f constructor.
 */
import java.io.Serializable;

public class Vector4f extends Tuple4f implements Serializable
{
    /**
     * Fixed serial version, so the serialized form stays readable across builds.
     */
    static final long serialVersionUID = -3517736544731446513L;

    public Vector4f(final float x, final float y, final float z, final float w) {
        super(x, y, z, w);
    }

    public Vector4f(final float[] array) {
        super(array);
    }

    public Vector4f(final Vector4f v1) {
        super(v1);
    }

    public Vector4f(final Tuple4f t1) {
        super(t1);
    }

    public Vector4f(final Tuple4d t1) {
        super(t1);
    }

    public Vector4f() {
    }
}
