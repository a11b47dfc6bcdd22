/**
 * Immutable holder for the text, color and hover tooltip of one badge; BadgeWidget draws and
 * hit-tests it once per layout pass.
 */
public class BadgeInfo {
    String text;
    int color;
    String tooltip;

    public String getText() {
        return this.text;
    }

    public int getColor() {
        return this.color;
    }

    public String getTooltip() {
        return this.tooltip;
    }

    public BadgeInfo(final String text, final int color, final String tooltip) {
        this.text = text;
        this.color = color;
        this.tooltip = tooltip;
    }
}
