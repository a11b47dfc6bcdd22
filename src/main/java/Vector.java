import java.io.Serializable;

public abstract class Vector implements Serializable {

    public double x;
    public double y;
    public double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector(double[] t) {
        this.x = t[0];
        this.y = t[1];
        this.z = t[2];
    }

    public Vector(Vector t1) {
        this.x = t1.x;
        this.y = t1.y;
        this.z = t1.z;
    }

    public Vector(Transform3 t1) {
        this.x = t1.x;
        this.y = t1.y;
        this.z = t1.z;
    }

    public Vector() {
    }
}
