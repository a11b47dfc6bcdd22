/**
 * A three-component float vector.
 */
public class Vector3 extends ReadableVector3 {
    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        super(x, y, z);
    }

    public Vector3(ReadableVector3 v) {
        super(v.x, v.y, v.z);
    }

    /**
     * Euclidean length: the square root of the sum of the squares, narrowed to float, so (3, 4, 0)
     * gives 5.
     */
    public float length() {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }
}
