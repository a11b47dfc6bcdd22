import java.io.Serializable;

public abstract class Transform2 implements Serializable {

    public double x;
    public double y;
}
