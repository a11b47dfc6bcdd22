// Stand-in of the host (Minecraft 1.8.9 client) class ModelRenderer: textured boxes around a rotation point, with children, drawn through GL11 quads.
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class ModelPart {
    public float rotateAngleX, rotateAngleY, rotateAngleZ;
    public boolean mirror, hidden, compiled;
    public List<ModelPart> childModels = new ArrayList<>();
    private float rotationPointX, rotationPointY, rotationPointZ;
    private float textureWidth, textureHeight;
    private int textureOffsetX, textureOffsetY;
    // per box: x1, y1, z1, x2, y2, z2, width, height, depth, u, v, mirror
    private final List<float[]> boxes = new ArrayList<>();

    public ModelPart(ModelBase2 model) {
        this.textureWidth = model.textureWidth;
        this.textureHeight = model.textureHeight;
    }

    public ModelPart(ModelBase2 model, int u, int v) {
        this(model);
        this.setTextureOffset(u, v);
    }

    public ModelPart setTextureOffset(int u, int v) {
        this.textureOffsetX = u;
        this.textureOffsetY = v;
        return this;
    }

    public ModelPart setTextureSize(int width, int height) {
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    public void setRotationPoint(float x, float y, float z) {
        this.rotationPointX = x;
        this.rotationPointY = y;
        this.rotationPointZ = z;
    }

    public ModelPart addBox(float x, float y, float z, int width, int height, int depth) {
        return this.addBox(x, y, z, width, height, depth, 0.0F);
    }

    public ModelPart addBox(float x, float y, float z, int width, int height, int depth, float inflate) {
        this.boxes.add(new float[] {x - inflate, y - inflate, z - inflate, x + width + inflate, y + height + inflate, z + depth + inflate,
                width, height, depth, this.textureOffsetX, this.textureOffsetY, this.mirror ? 1 : 0});
        return this;
    }

    public void addChild(ModelPart child) {
        this.childModels.add(child);
    }

    public void render(float scale) {
        if (this.hidden) return;
        GlState.pushMatrix();
        this.applyScale(scale);
        for (float[] box : this.boxes) this.drawBox(box, scale);
        for (ModelPart child : this.childModels) child.render(scale);
        GlState.popMatrix();
    }

    // Moves and turns the current matrix to this part's rotation point and angles (host postRender).
    public void applyScale(float scale) {
        GlState.translate(this.rotationPointX * scale, this.rotationPointY * scale, this.rotationPointZ * scale);
        if (this.rotateAngleZ != 0.0F) GlState.rotate((float) Math.toDegrees(this.rotateAngleZ), 0.0F, 0.0F, 1.0F);
        if (this.rotateAngleY != 0.0F) GlState.rotate((float) Math.toDegrees(this.rotateAngleY), 0.0F, 1.0F, 0.0F);
        if (this.rotateAngleX != 0.0F) GlState.rotate((float) Math.toDegrees(this.rotateAngleX), 1.0F, 0.0F, 0.0F);
    }

    // The skin layout: top and bottom (its rows upside down) above the row of the four sides (-x, front -z, +x, back +z).
    private void drawBox(float[] b, float scale) {
        float x1 = b[0], y1 = b[1], z1 = b[2], x2 = b[3], y2 = b[4], z2 = b[5];
        float w = b[6], h = b[7], d = b[8], u = b[9], v = b[10];
        boolean mirror = b[11] != 0;
        if (mirror) {
            float swap = x1;
            x1 = x2;
            x2 = swap;
        }
        GL11.glBegin(GL11.GL_QUADS);
        this.face(scale, mirror, 0, -1, 0, u + d, v, w, d, x1, y1, z2, x2, y1, z2, x2, y1, z1, x1, y1, z1);
        this.face(scale, mirror, 0, 1, 0, u + d + w, v + d, w, -d, x1, y2, z1, x2, y2, z1, x2, y2, z2, x1, y2, z2);
        this.face(scale, mirror, -1, 0, 0, u, v + d, d, h, x1, y1, z2, x1, y1, z1, x1, y2, z1, x1, y2, z2);
        this.face(scale, mirror, 0, 0, -1, u + d, v + d, w, h, x1, y1, z1, x2, y1, z1, x2, y2, z1, x1, y2, z1);
        this.face(scale, mirror, 1, 0, 0, u + d + w, v + d, d, h, x2, y1, z1, x2, y1, z2, x2, y2, z2, x2, y2, z1);
        this.face(scale, mirror, 0, 0, 1, u + d + w + d, v + d, w, h, x2, y1, z2, x1, y1, z2, x1, y2, z2, x2, y2, z2);
        GL11.glEnd();
    }

    // Corners given top-left, top-right, bottom-right, bottom-left of the texture rectangle, sent in the
    // reverse order (counter-clockwise seen from outside); a mirrored box is already turned by the x swap.
    private void face(float scale, boolean mirror, float nx, float ny, float nz, float u, float v, float w, float h, float... c) {
        float[][] uv = {{u, v}, {u + w, v}, {u + w, v + h}, {u, v + h}};
        GL11.glNormal3f(mirror ? -nx : nx, ny, nz);
        for (int i = 0; i < 4; i++) {
            int k = mirror ? i : 3 - i;
            GL11.glTexCoord2f(uv[k][0] / this.textureWidth, uv[k][1] / this.textureHeight);
            GL11.glVertex3f(c[k * 3] * scale, c[k * 3 + 1] * scale, c[k * 3 + 2] * scale);
        }
    }
}
