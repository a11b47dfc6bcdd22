import java.util.function.Consumer;

/**
 * The global failure hook: every widget hands a failure to it before rethrowing it. Unset, it does nothing.
 */
public final class ErrorHandler {
    public static Consumer<Throwable> errorHandler;

    private ErrorHandler() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
