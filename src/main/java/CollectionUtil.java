/*
 * Static helper that reports whether two sets share at least one element.
 */
import java.util.Set;

public final class CollectionUtil {

	public static <T> boolean containsAny(Set<T> container, Set<T> items) {
		for (T item : items) {
			if (container.contains(item)) {
				return true;
			}
		}
		// Reached when no item matched, including when items is empty.
		return false;
	}

	private CollectionUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
