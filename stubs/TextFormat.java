// Stand-in of the host (Minecraft 1.8.9 client) enum EnumChatFormatting: the colour codes.
public enum TextFormat {
    GRAY('7'), RED('c'), WHITE('f');

    private final char code;

    TextFormat(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
