public final class GlStateUtil {
    private GlStateUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Passes the attribute mask 278593 (current, lighting, color buffer and
     * texture bits) to GlTextures.pushAttrib.
     */
    public static void enableGlHint() {
        GlTextures.pushAttrib(278593);
    }

    /**
     * Pops the GL attribute stack, restoring previously pushed state.
     */
    public static void popGlAttributes() {
        GlState.popAttrib();
    }
}
