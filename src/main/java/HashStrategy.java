/**
 * Pairs an equality test with an int mapping, so one object supplies both equality and hash code.
 */
public interface HashStrategy<T> extends PairPredicate<T>, ToIntMapper<T> {
}
