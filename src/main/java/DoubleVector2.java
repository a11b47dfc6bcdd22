/*
 * A serializable Transform2 subtype that adds no members of its own.
 */
import java.io.Serializable;

public class DoubleVector2 extends Transform2 implements Serializable {
}
