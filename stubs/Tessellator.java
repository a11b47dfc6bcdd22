// Stand-in of the host (Minecraft 1.8.9 client) class Tessellator: one shared vertex buffer, drawn in immediate mode.
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final VertexBuffer buffer = new VertexBuffer();

    public static Tessellator getInstance() {
        return INSTANCE;
    }

    public VertexBuffer getBuffer() {
        return this.buffer;
    }

    public void draw() {
        this.buffer.draw();
    }
}
