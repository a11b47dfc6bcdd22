/**
 * A popup added to a screen with addElement; the screen drops it once isDone() is true.
 */
public interface Removable {
    boolean isDone();
}
