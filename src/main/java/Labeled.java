/**
 * An editable value that describes itself as JSON text.
 */
public interface Labeled {
    String label();
}
