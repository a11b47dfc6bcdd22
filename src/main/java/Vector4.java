/*
 * Serializable plain holder of four public doubles, with no behavior.
 */
import java.io.Serializable;

public class Vector4 implements Serializable {

    public double x;
    public double y;
    public double z;
    public double w;
}
