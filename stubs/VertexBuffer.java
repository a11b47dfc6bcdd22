// Stand-in of the host (Minecraft 1.8.9 client) class WorldRenderer: collects vertices for Tessellator.draw().
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class VertexBuffer {
    private final List<double[]> vertices = new ArrayList<>();
    private final double[] current = new double[9];
    private int mode;
    private DefaultVertexFormats format;

    public void begin(int mode, DefaultVertexFormats format) {
        // The host throws when begin is called while a batch is still open; this stub starts the
        // batch over.
        this.mode = mode;
        this.format = format;
        this.vertices.clear();
    }

    public VertexBuffer pos(double x, double y, double z) {
        this.current[0] = x;
        this.current[1] = y;
        this.current[2] = z;
        return this;
    }

    public VertexBuffer tex(double u, double v) {
        this.current[3] = u;
        this.current[4] = v;
        return this;
    }

    public VertexBuffer color(float red, float green, float blue, float alpha) {
        this.current[5] = red;
        this.current[6] = green;
        this.current[7] = blue;
        this.current[8] = alpha;
        return this;
    }

    public void endVertex() {
        this.vertices.add(this.current.clone());
    }

    void draw() {
        // The host throws when draw comes without begin; this stub does nothing.
        if (this.format == null) return;
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT); // as the host's vertex arrays: the current colour stays
        GL11.glBegin(this.mode);
        for (double[] v : this.vertices) {
            if (this.format.hasColor) GL11.glColor4f((float) v[5], (float) v[6], (float) v[7], (float) v[8]);
            if (this.format.hasTex) GL11.glTexCoord2d(v[3], v[4]);
            GL11.glVertex3d(v[0], v[1], v[2]);
        }
        GL11.glEnd();
        GL11.glPopAttrib();
        this.vertices.clear();
        this.format = null;
    }
}
