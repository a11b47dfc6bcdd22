// Wraps an object so that a hash strategy decides its hash code and equality
public class StrategyKey<K> {
    private final HashStrategy<K> strategy;
    final K key;

    @Override
    public int hashCode() {
        return this.strategy.toInt(this.key);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StrategyKey<?>)) return false;
        if (this == o) return true;
        return this.strategy.test(this.key, (K) ((StrategyKey<?>) o).key);
    }

    public StrategyKey(HashStrategy<K> strategy, K key) {
        this.strategy = strategy;
        this.key = key;
    }
}
