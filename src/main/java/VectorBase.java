/*
 * Abstract serializable base holding two public floats; the array constructor needs at least two
 * entries, and the Transform2 constructor narrows its x and y to float.
 */
import java.io.Serializable;

public abstract class VectorBase implements Serializable {

    public float x;
    public float y;

    public VectorBase(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public VectorBase(float[] t) {
        this.x = t[0];
        this.y = t[1];
    }

    public VectorBase(VectorBase t1) {
        this.x = t1.x;
        this.y = t1.y;
    }

    public VectorBase(Transform2 t1) {
        this.x = (float) t1.x;
        this.y = (float) t1.y;
    }

    public VectorBase() {
    }
}
