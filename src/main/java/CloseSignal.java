/**
 * Thrown by a widget to say that it has consumed the event; the screen catches it and stops
 * handing the event on.
 */
public final class CloseSignal extends RuntimeException {
    public static final CloseSignal INSTANCE = new CloseSignal();

    private CloseSignal() {
        super(null, null, false, false);
    }
}
