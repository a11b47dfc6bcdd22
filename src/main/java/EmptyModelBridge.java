/*
 * Supplies an inert bridge: each method's body is empty or returns a constant. Each method is
 * wrapped in the same guard, which hands any throwable to the static ErrorHandler.errorHandler
 * consumer when one is set and then rethrows the same throwable unchanged, so callers still see
 * the failure after it is reported.
 */
import com.google.gson.JsonObject;

// A model bridge whose methods do nothing and return empty defaults.
public class EmptyModelBridge {
    /**
     * Reports the bridge as enabled by always returning false.
     */
    boolean isDisabled() {
        try {
                return false;
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        // The handler field is read into a local, so the null check and the call
                        // use one value even if the field is reassigned in between.
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                // Rethrowing a Throwable compiles without a throws clause because the caught
                // variable is effectively final and the try body throws no checked exceptions.
                throw thrown;
        }

    }
    /**
     * Activation has no effect and leaves no state behind.
     */
    void activate() {
        try {
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
    /**
     * Writes nothing into the given object, so its contents stay as the caller passed them.
     */
    void write(JsonObject obj) {
        try {
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
    /**
     * Reads nothing from the given object; null is accepted since it is never dereferenced.
     */
    void read(JsonObject obj) {
        try {
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
    /**
     * Returns an empty type string, never null.
     */
    java.lang.String getType() {
        try {
                return "";
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
    /**
     * Returns the shared immutable empty list, so callers that try to add names get an
     * UnsupportedOperationException.
     */
    java.util.List<java.lang.String> getModelNames() {
        try {
                return java.util.Collections.emptyList();
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
    /**
     * The per-tick update does nothing.
     */
    void tick() {
        try {
            // noop
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
    /**
     * Draws no icon for any slot value, including negative ones.
     */
    void drawIcon(int slot) {
        try {
            // noop
        } catch (java.lang.Throwable thrown) {
                java.lang.Throwable error = thrown;
                if (error != null) {
                        java.lang.Object errorHandler = ErrorHandler.errorHandler;
                        if (errorHandler != null) {
                                ((java.util.function.Consumer<java.lang.Throwable>) errorHandler).accept(error);
                        }
                }

                throw thrown;
        }

    }
}
