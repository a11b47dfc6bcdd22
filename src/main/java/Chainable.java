/*
 * Links nodes into a chain; propagate recurses to each next node until one is null or points to
 * itself, reporting any throwable to the shared handler before rethrowing it.
 */
import java.util.function.Consumer;

public interface Chainable {
    Chainable getNext();
    void apply(float elapsedPartialTicks, ModelParams params);
    default void propagate() {
        try {
            Chainable next = getNext();
            if (next != null && next != this) {
                next.propagate();
            }
        } catch (java.lang.Throwable tr) {
            Consumer<Throwable> errorHandler = ErrorHandler.errorHandler;
            if (errorHandler != null) {
                errorHandler.accept(tr);
            }
            throw tr;
        }
    }
}
