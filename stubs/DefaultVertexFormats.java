// Stand-in of the host (Minecraft 1.8.9 client) class DefaultVertexFormats (with VertexFormat): what one vertex carries.
public enum DefaultVertexFormats {
    POSITION(false, false), POSITION_COLOR(true, false), POSITION_TEX(false, true);

    final boolean hasColor;
    final boolean hasTex;

    DefaultVertexFormats(boolean hasColor, boolean hasTex) {
        this.hasColor = hasColor;
        this.hasTex = hasTex;
    }
}
