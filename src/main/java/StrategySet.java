/*
 * Presents a set of raw keys over a backing set of StrategyKey wrappers, so membership follows the
 * hash strategy rather than the keys' own equals and hashCode. size and isEmpty read the backing
 * set directly. contains wraps the query with this set's strategy before looking it up.
 */
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class StrategySet<K> implements Set<K> {
    private final HashStrategy<K> strategy;
    private final Set<StrategyKey<K>> entries;

    @Override
    public int size() {
        return this.entries.size();
    }

    @Override
    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        // Because of erasure the cast never fails here; an object of another type reaches the
        // strategy's toInt and test, which may throw.
        return this.entries.contains(new StrategyKey<>(this.strategy, (K) o));
    }

    @Override
    public Iterator<K> iterator() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Object[] toArray() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public boolean add(K k) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public boolean remove(Object o) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public boolean addAll(Collection<? extends K> collection) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void clear() {
        throw new RuntimeException("Not implemented");
    }

    /**
     * The backing set is stored as given. Its wrappers should share this strategy, since lookup
     * compares hash codes and equality produced by both wrappers' strategies.
     */
    public StrategySet(HashStrategy<K> strategy, Set<StrategyKey<K>> entries) {
        this.strategy = strategy;
        this.entries = entries;
    }
}
