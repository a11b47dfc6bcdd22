import org.lwjgl.opengl.GL11;

public final class GlStateUtil {
    private GlStateUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Passes the attribute mask (current, lighting, color buffer and
     * texture bits) to GlTextures.pushAttrib.
     */
    public static void pushGlAttributes() {
        GlTextures.pushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_TEXTURE_BIT);
    }

    /**
     * Pops the GL attribute stack, restoring previously pushed state.
     */
    public static void popGlAttributes() {
        GlState.popAttrib();
    }
}
