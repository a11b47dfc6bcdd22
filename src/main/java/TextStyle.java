public class TextStyle<T> {
    private final int flags;
    private final T icon;

    public static <T> TextStyle<T> of(int flags, T icon) {
        return new TextStyle<>(flags, icon);
    }

    private TextStyle(int flags, T icon) {
        this.flags = flags;
        this.icon = icon;
    }
}
