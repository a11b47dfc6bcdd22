import java.util.List;
import java.util.function.IntConsumer;

/**
 * The position in the guide tour: the level is the number of steps already seen; each step taken
 * is reported to the level listener (which saves it).
 */
public class CompletionCursor {
    private final List<CompletionEntry> entries;
    private final IntConsumer onLevel;
    private int level;

    public CompletionCursor(List<CompletionEntry> entries, int level, IntConsumer onLevel) {
        this.entries = entries;
        this.level = level;
        this.onLevel = onLevel;
    }

    public CompletionEntry getCurrent() {
        return this.level >= 0 && this.level < this.entries.size() ? this.entries.get(this.level) : null;
    }

    public void next() {
        this.level++;
        this.onLevel.accept(this.level);
    }
}
