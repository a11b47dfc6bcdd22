import org.lwjgl.opengl.GL11;

/**
 * Draws a Tabula-style project: its cube groups and cubes, each cube posed at its position with
 * its rotation (degrees) and scale, its box drawn from its offset with the host's box texture
 * layout, then its children. Sizes are in pixels; scale 1 draws a pixel as 1/16 of a block.
 */
public class ModelRenderer {
  private final ModelDefinition model;

  public ModelRenderer(ModelDefinition model) {
    this.model = model;
  }

  public void renderTextured(float scale, ModelParams params) {
    if (model.texture != null) {
      if (model.textureId == -1) {
        model.textureId = Texture.upload(model.texture);
      }
      GlState.enableTexture2D();
      GlState.bindTexture(model.textureId);
    } else {
      GlState.disableTexture2D();
    }
    GlState.pushMatrix();
    GlState.scale((float) model.scale[0], (float) model.scale[1], (float) model.scale[2]);
    for (ModelNode group : model.cubeGroups) {
      renderGroup(group, scale);
    }
    for (ModelCube cube : model.cubes) {
      renderCube(cube, scale);
    }
    GlState.popMatrix();
    GlState.enableTexture2D();
  }

  private void renderGroup(ModelNode group, float scale) {
    for (ModelNode child : group.cubeGroups) {
      renderGroup(child, scale);
    }
    for (ModelCube cube : group.cubes) {
      renderCube(cube, scale);
    }
  }

  private void renderCube(ModelCube cube, float scale) {
    if (cube.hidden) return;
    float unit = scale / 16.0f;
    GlState.pushMatrix();
    GlState.translate((float) cube.position[0] * unit, (float) cube.position[1] * unit, (float) cube.position[2] * unit);
    GlState.rotate((float) cube.rotation[2], 0, 0, 1);
    GlState.rotate((float) cube.rotation[1], 0, 1, 0);
    GlState.rotate((float) cube.rotation[0], 1, 0, 0);
    GlState.scale((float) cube.scale[0], (float) cube.scale[1], (float) cube.scale[2]);
    drawBox((float) cube.offset[0], (float) cube.offset[1], (float) cube.offset[2],
        cube.dimensions[0], cube.dimensions[1], cube.dimensions[2], (float) cube.mcScale,
        cube.txOffset[0], cube.txOffset[1], model.textureWidth, model.textureHeight, cube.txMirror, unit);
    for (ModelCube child : cube.children) {
      renderCube(child, scale);
    }
    GlState.popMatrix();
  }

  /**
   * Draws a box from (x, y, z) of size (w, h, d), grown by inflate on every side, with the
   * host's box texture layout starting at (u, v) on a texture of texWidth x texHeight; unit is
   * the size of one model unit.
   */
  public static void drawBox(float x, float y, float z, float w, float h, float d, float inflate,
      float u, float v, float texWidth, float texHeight, boolean mirror, float unit) {
    float x1 = (x - inflate) * unit, y1 = (y - inflate) * unit, z1 = (z - inflate) * unit;
    float x2 = (x + w + inflate) * unit, y2 = (y + h + inflate) * unit, z2 = (z + d + inflate) * unit;
    if (mirror) {
      float swap = x1;
      x1 = x2;
      x2 = swap;
    }
    float[] p0 = {x2, y1, z1}, p1 = {x2, y2, z1}, p2 = {x1, y2, z1}, p3 = {x1, y1, z2};
    float[] p4 = {x2, y1, z2}, p5 = {x2, y2, z2}, p6 = {x1, y2, z2}, p7 = {x1, y1, z1};
    GL11.glBegin(GL11.GL_QUADS);
    quad(p4, p0, p1, p5, u + d + w, v + d, u + d + w + d, v + d + h, texWidth, texHeight);
    quad(p7, p3, p6, p2, u, v + d, u + d, v + d + h, texWidth, texHeight);
    quad(p4, p3, p7, p0, u + d, v, u + d + w, v + d, texWidth, texHeight);
    quad(p1, p2, p6, p5, u + d + w, v + d, u + d + w + w, v, texWidth, texHeight);
    quad(p0, p7, p2, p1, u + d, v + d, u + d + w, v + d + h, texWidth, texHeight);
    quad(p3, p4, p5, p6, u + d + w + d, v + d, u + d + w + d + w, v + d + h, texWidth, texHeight);
    GL11.glEnd();
  }

  private static void quad(float[] a, float[] b, float[] c, float[] d,
      float u1, float v1, float u2, float v2, float texWidth, float texHeight) {
    float ex = b[0] - a[0], ey = b[1] - a[1], ez = b[2] - a[2];
    float fx = c[0] - b[0], fy = c[1] - b[1], fz = c[2] - b[2];
    float nx = ey * fz - ez * fy, ny = ez * fx - ex * fz, nz = ex * fy - ey * fx;
    float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
    if (length > 0) {
      GL11.glNormal3f(nx / length, ny / length, nz / length);
    }
    GL11.glTexCoord2f(u2 / texWidth, v1 / texHeight);
    GL11.glVertex3f(a[0], a[1], a[2]);
    GL11.glTexCoord2f(u1 / texWidth, v1 / texHeight);
    GL11.glVertex3f(b[0], b[1], b[2]);
    GL11.glTexCoord2f(u1 / texWidth, v2 / texHeight);
    GL11.glVertex3f(c[0], c[1], c[2]);
    GL11.glTexCoord2f(u2 / texWidth, v2 / texHeight);
    GL11.glVertex3f(d[0], d[1], d[2]);
  }
}
