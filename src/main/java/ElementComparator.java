/**
 * Compares two values of type T and reports the result as an int.
 */
public interface ElementComparator<T>{

	public int compare(T a, T b);
	
}
