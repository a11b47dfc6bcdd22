/**
 * A three-float tuple with the in-place operations the skeleton and skinning code use.
 */
public class ReadableVector3 extends Transform3 {
    public ReadableVector3() {
    }

    public ReadableVector3(float x, float y, float z) {
        super(x, y, z);
    }

    /**
     * Overwrites all three components; unlike add, sub and scale below, it does not read the
     * current values.
     */
    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * add and sub change this vector in place, so (1,2,3) plus (4,5,6) leaves it at (5,7,9).
     */
    public void add(ReadableVector3 v) {
        this.x += v.x;
        this.y += v.y;
        this.z += v.z;
    }

    public void sub(ReadableVector3 v) {
        this.x -= v.x;
        this.y -= v.y;
        this.z -= v.z;
    }

    public void scale(float s) {
        this.x *= s;
        this.y *= s;
        this.z *= s;
    }
}
