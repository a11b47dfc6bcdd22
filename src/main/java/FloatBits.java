/**
 * Static int helper: decode returns its argument unchanged; the class cannot be instantiated.
 */
public final class FloatBits {
    public static final int KEY = 0;

    public static int decode(int value) {
        return value;
    }

    private FloatBits() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
