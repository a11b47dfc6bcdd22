// Stand-in of the host (Minecraft 1.8.9 client) class Gui: filled, gradient and textured
// rectangles drawn through the Tessellator (colours are packed ARGB).
import org.lwjgl.opengl.GL11;

public class DrawUtil {
    public float zLevel;

    // Fills the rectangle between two corners, given in any order.
    public static void drawRect(Tessellator tessellator, int x1, int y1, int x2, int y2, int color) {
        GlState.enableBlend();
        GlState.disableTexture2D();
        GlState.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
        quad(tessellator, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), 0, color, color);
        GlState.enableTexture2D();
        GlState.disableBlend();
    }

    protected void drawGradientRect(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        GlState.enableBlend();
        GlState.disableTexture2D();
        GlState.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
        GlState.shadeModel(GL11.GL_SMOOTH);
        quad(Tessellator.getInstance(), left, top, right, bottom, zLevel, topColor, bottomColor);
        GlState.shadeModel(GL11.GL_FLAT);
        GlState.enableTexture2D();
        GlState.disableBlend();
    }

    private static void quad(Tessellator tessellator, double left, double top, double right, double bottom, double z, int topColor, int bottomColor) {
        VertexBuffer buffer = tessellator.getBuffer();
        buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        color(buffer.pos(left, top, z), topColor).endVertex();
        color(buffer.pos(left, bottom, z), bottomColor).endVertex();
        color(buffer.pos(right, bottom, z), bottomColor).endVertex();
        color(buffer.pos(right, top, z), topColor).endVertex();
        tessellator.draw();
    }

    private static VertexBuffer color(VertexBuffer buffer, int argb) {
        return buffer.color((argb >> 16 & 0xFF) / 255.0F, (argb >> 8 & 0xFF) / 255.0F, (argb & 0xFF) / 255.0F, (argb >>> 24) / 255.0F);
    }

    // The part (u, v, uWidth, vHeight) of a tileWidth x tileHeight texture, stretched over width x height.
    public static void drawScaledCustomSizeModalRect(float x, float y, float u, float v, float uWidth, float vHeight, float width, float height, float tileWidth, float tileHeight) {
        texturedQuad(Tessellator.getInstance(), x, y, 0, width, height, u / tileWidth, v / tileHeight, (u + uWidth) / tileWidth, (v + vHeight) / tileHeight);
    }

    // The part (u, v, width, height) of a textureWidth x textureHeight texture at its own size.
    public static void drawTexturedRect(Tessellator tessellator, float x, float y, float u, float v, float width, float height, float textureWidth, float textureHeight) {
        texturedQuad(tessellator, x, y, 0, width, height, u / textureWidth, v / textureHeight, (u + width) / textureWidth, (v + height) / textureHeight);
    }

    // The part (u, v, width, height) of a 256 x 256 texture at its own size.
    public void drawTexturedModalRect(int x, int y, int u, int v, int width, int height) {
        texturedQuad(Tessellator.getInstance(), x, y, zLevel, width, height, u / 256.0F, v / 256.0F, (u + width) / 256.0F, (v + height) / 256.0F);
    }

    private static void texturedQuad(Tessellator tessellator, double x, double y, double z, double width, double height, double u1, double v1, double u2, double v2) {
        VertexBuffer buffer = tessellator.getBuffer();
        buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX);
        buffer.pos(x, y, z).tex(u1, v1).endVertex();
        buffer.pos(x, y + height, z).tex(u1, v2).endVertex();
        buffer.pos(x + width, y + height, z).tex(u2, v2).endVertex();
        buffer.pos(x + width, y, z).tex(u2, v1).endVertex();
        tessellator.draw();
    }
}
