/**
 * Maps a single value of type T to an int result.
 */
public interface ToIntMapper <T>{

	public int toInt(T a);
	
}
