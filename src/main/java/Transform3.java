import java.io.Serializable;

public abstract class Transform3 implements Serializable {

    public float x;
    public float y;
    public float z;

    public Transform3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Transform3() {
    }
}
