/**
 * A value with the time stamp it was stored with.
 */
public class TimedRef<T> {
    public final T value;
    public final long time;

    public TimedRef(T value, long time) {
        this.value = value;
        this.time = time;
    }
}
