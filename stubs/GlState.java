// Stand-in of the host (Minecraft 1.8.9 client) class GlStateManager: thin forwards to LWJGL GL11/GL12/GL13/GL14.
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

/**
 * Every call goes straight to GL in this stub, unlike the host's GlStateManager, which caches
 * flags, colour and the bound texture and skips a call that would not change them.
 */
public class GlState {
    public static void pushMatrix() { GL11.glPushMatrix(); }
    public static void popMatrix() { GL11.glPopMatrix(); }
    public static void popAttrib() { GL11.glPopAttrib(); }
    public static void translate(float x, float y, float z) { GL11.glTranslatef(x, y, z); }
    public static void translate(double x, double y, double z) { GL11.glTranslated(x, y, z); }
    public static void scale(float x, float y, float z) { GL11.glScalef(x, y, z); }
    public static void scale(double x, double y, double z) { GL11.glScaled(x, y, z); }
    public static void rotate(float angle, float x, float y, float z) { GL11.glRotatef(angle, x, y, z); }
    public static void color(float r, float g, float b, float a) { GL11.glColor4f(r, g, b, a); }
    public static void color(float r, float g, float b) { color(r, g, b, 1.0F); }
    public static void depthMask(boolean flag) { GL11.glDepthMask(flag); }
    public static void shadeModel(int mode) { GL11.glShadeModel(mode); }
    public static void bindTexture(int texture) { GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); }
    public static void setActiveTexture(int texture) { GL13.glActiveTexture(texture); }
    public static void colorLogicOp(LogicOp op) { GL11.glLogicOp(op.opcode); }
    public static void blendFuncSeparate(SourceFactor srcRgb, DestFactor dstRgb, SourceFactor srcAlpha, DestFactor dstAlpha) {
        GL14.glBlendFuncSeparate(srcRgb.factor, dstRgb.factor, srcAlpha.factor, dstAlpha.factor);
    }

    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }
    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }
    public static void enableLighting() { GL11.glEnable(GL11.GL_LIGHTING); }
    public static void disableLighting() { GL11.glDisable(GL11.GL_LIGHTING); }
    public static void enableRescaleNormal() { GL11.glEnable(GL12.GL_RESCALE_NORMAL); }
    public static void disableRescaleNormal() { GL11.glDisable(GL12.GL_RESCALE_NORMAL); }
    public static void enableDepth() { GL11.glEnable(GL11.GL_DEPTH_TEST); }
    public static void disableDepth() { GL11.glDisable(GL11.GL_DEPTH_TEST); }
    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }
    public static void enableColorMaterial() { GL11.glEnable(GL11.GL_COLOR_MATERIAL); }
    public static void disableColorMaterial() { GL11.glDisable(GL11.GL_COLOR_MATERIAL); }
    public static void enableTexture2D() { GL11.glEnable(GL11.GL_TEXTURE_2D); }
    public static void disableTexture2D() { GL11.glDisable(GL11.GL_TEXTURE_2D); }
    public static void enableColorLogic() { GL11.glEnable(GL11.GL_COLOR_LOGIC_OP); }
    public static void disableColorLogic() { GL11.glDisable(GL11.GL_COLOR_LOGIC_OP); }
    public static void enableAlpha() { GL11.glEnable(GL11.GL_ALPHA_TEST); }

    public static void glTexParameteri(int target, int name, int value) { GL11.glTexParameteri(target, name, value); }
    public static void glVertexPointer(int size, int type, int stride, long offset) { GL11.glVertexPointer(size, type, stride, offset); }
    public static void glNormalPointer(int type, int stride, long offset) { GL11.glNormalPointer(type, stride, offset); }
    public static void glTexCoordPointer(int size, int type, int stride, long offset) { GL11.glTexCoordPointer(size, type, stride, offset); }
    public static void glEnableClientState(int cap) { GL11.glEnableClientState(cap); }
    public static void glDisableClientState(int cap) { GL11.glDisableClientState(cap); }
}
