/*
 * Makes IntRect usable with Java object serialization; each constructor forwards to the matching
 * IntRect constructor.
 */
import java.io.Serializable;

public class SerializableRect extends IntRect implements Serializable
{
    /**
     * A fixed serialVersionUID keeps existing streams readable while the class stays compatible.
     */
    static final long serialVersionUID = 620124780244617983L;
 
    public SerializableRect(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
    
    public SerializableRect(int[] coords) {
        super(coords);
    }

    public SerializableRect(IntRect r) {
        super(r);
    }

    public SerializableRect() {
    }
    
}
