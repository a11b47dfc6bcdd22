/**
 * A server answer that carries a text to show (filled by gson).
 */
public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }
}
