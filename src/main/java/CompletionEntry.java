import java.util.function.Supplier;

/**
 * One step of the guide tour: the widget it points at (null when there is none on screen), its
 * title and its description.
 */
public class CompletionEntry {
    private final Supplier<Widget> target;
    private final String title;
    private final String description;

    public CompletionEntry(Supplier<Widget> target, String title, String description) {
        this.target = target;
        this.title = title;
        this.description = description;
    }

    public Widget getTarget() {
        return this.target.get();
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }
}
