/*
 * Formats whole numbers with a grouping separator every three digits, e.g. 1234567 as 1,234,567 in
 * an English locale.
 */
import java.text.DecimalFormat;

public final class NumberFormatter {
    private static final DecimalFormat format = new DecimalFormat(",###");

    public static String format(int value) {
        return format.format(value);
    }

    private NumberFormatter() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
