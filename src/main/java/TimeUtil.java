/*
 * Converts the game's system time reading into seconds as a double or float and into ticks,
 * reporting any failure to the global error handler before rethrowing it. The class only has
 * static methods and refuses instantiation.
 */
import java.util.function.Consumer;

/**
 * Utility class for getting time-related information.
 */
public final class TimeUtil {

    @Deprecated
    public static double getSeconds() {
        try {
            // Divides by 1000, so a reading of 2500 gives 2.5.
            return Game.getSystemTime() / 1000.0;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Deprecated
    public static float getSecondsFloat() {
        try {
            // Float division loses precision as readings grow large.
            return Game.getSystemTime() / 1000.0f;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Deprecated
    public static float getTicks() {
        try {
            // Divides by 50, so a reading of 2500 gives 50.0.
            return Game.getSystemTime() / 50.0f;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    private TimeUtil() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // passes the failure to the global error handler, then rethrows it unchanged
    private static RuntimeException report(Throwable e) {
        Object handler = ErrorHandler.errorHandler;
        if (handler != null) {
            ((Consumer<Throwable>) handler).accept(e);
        }
        throw sneakyThrow(e);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
