/*
 * Holds an integer rectangle as public x, y, width and height, built from four ints, an array in
 * that order, or a copy of another rectangle.
 */
import java.io.Serializable;

public abstract class IntRect implements Serializable {

    public int x;
    public int y;
    public int width;
    public int height;

    public IntRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads t[0] to t[3], so a shorter array throws.
     */
    public IntRect(int[] t) {
        this.x = t[0];
        this.y = t[1];
        this.width = t[2];
        this.height = t[3];
    }

    public IntRect(IntRect t1) {
        this.x = t1.x;
        this.y = t1.y;
        this.width = t1.width;
        this.height = t1.height;
    }

    public IntRect() {
    }
}
