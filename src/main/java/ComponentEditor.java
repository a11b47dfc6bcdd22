import java.util.function.Consumer;

import javax.swing.JComponent;

/**
 * An editable value that builds the Swing component editing it; the callback runs on each change.
 */
public interface ComponentEditor<T> {
    JComponent createComponent(Consumer<T> callback);
}
