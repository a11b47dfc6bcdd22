import java.io.Serializable;

public class Matrix extends Transform2 implements Serializable {
}
