import org.lwjgl.opengl.GL11;

/**
 * Draws a name tag at a point relative to the camera, facing the camera: a dark backdrop and the
 * text, seen through walls (faint) unless the entity sneaks. vShift moves the text up or down in
 * font pixels; in the front third-person view the pitch is turned the other way.
 */
public class NameTagRenderer {
    public static void render(FontRenderer font, String text, float x, float y, float z, int vShift,
                              float yaw, float pitch, boolean thirdPersonFront, boolean sneaking) {
        GlState.pushMatrix();
        GlState.translate(x, y, z);
        GlState.rotate(-yaw, 0.0F, 1.0F, 0.0F);
        GlState.rotate((thirdPersonFront ? -1 : 1) * pitch, 1.0F, 0.0F, 0.0F);
        GlState.scale(-0.025F, -0.025F, 0.025F);
        GlState.disableLighting();
        GlState.depthMask(false);
        if (!sneaking) GlState.disableDepth();
        GlState.enableBlend();
        GlState.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
        int half = font.getStringWidth(text) / 2;
        GlState.disableTexture2D();
        Tessellator tessellator = Tessellator.getInstance();
        VertexBuffer buffer = tessellator.getBuffer();
        buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        buffer.pos(-half - 1, -1 + vShift, 0).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        buffer.pos(-half - 1, 8 + vShift, 0).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        buffer.pos(half + 1, 8 + vShift, 0).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        buffer.pos(half + 1, -1 + vShift, 0).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        tessellator.draw();
        GlState.enableTexture2D();
        if (!sneaking) {
            // faint copy seen through walls, then the full text where nothing covers it
            font.drawString(text, -half, vShift, 0x20FFFFFF);
            GlState.enableDepth();
        }
        GlState.depthMask(true);
        font.drawString(text, -half, vShift, sneaking ? 0x20FFFFFF : -1);
        GlState.enableLighting();
        GlState.disableBlend();
        GlState.color(1.0F, 1.0F, 1.0F, 1.0F);
        GlState.popMatrix();
    }
}
