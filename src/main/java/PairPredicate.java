/**
 * Tests a pair of values of type T and returns a boolean.
 */
public interface PairPredicate<T> {

	public boolean test(T a, T b);
	
}
