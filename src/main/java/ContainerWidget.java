/*
 * Holds at most one child widget, keeps the inherited children list in step with it, and lays that
 * child out over the container's own bounds.
 */
import java.util.Collections;

public class ContainerWidget extends Widget {
    private Widget child;

    public void setChild(Widget child) {
        this.child = child;
        if (this.child == null)
            children = Collections.emptyList();
        else
            children = Collections.singletonList(this.child);
    }

    @Override
    public void layout(int parentX, int parentY, int parentWidth, int parentHeight, WidgetState state) {
        super.layout(parentX, parentY, parentWidth, parentHeight, state);
        // The child gets the same parent rectangle, so it fills the whole container.
        if (child != null)
            child.layout(parentX, parentY, parentWidth, parentHeight, state);
    }
}
