/**
 * A message-only checked throwable that skips stack trace capture by returning itself.
 */
public class ProjectLoadException extends Throwable {
    public ProjectLoadException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
