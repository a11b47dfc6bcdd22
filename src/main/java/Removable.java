/**
 * A popup added to a screen with addElement; the screen drops it once isSelectable() is true.
 */
public interface Removable {
    boolean isSelectable();
}
