/**
 * Four float components (x, y, z, w) with the in-place operations the skinning code uses.
 */
public class Tuple4f {
    public float x, y, z, w;

    public Tuple4f(float x, float y, float z, float w) {
        this.set(x, y, z, w);
    }

    public Tuple4f(float[] array) {
        this.set(array[0], array[1], array[2], array[3]);
    }

    public Tuple4f(Tuple4f t1) {
        this.set(t1.x, t1.y, t1.z, t1.w);
    }

    public Tuple4f(Tuple4d t1) {
        this.set((float) t1.x, (float) t1.y, (float) t1.z, (float) t1.w);
    }

    public Tuple4f() {
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void scale(float s) {
        this.x *= s;
        this.y *= s;
        this.z *= s;
        this.w *= s;
    }

    public void add(Tuple4f t1) {
        this.x += t1.x;
        this.y += t1.y;
        this.z += t1.z;
        this.w += t1.w;
    }
}
