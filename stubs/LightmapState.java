// Stand-in of the host (Minecraft 1.8.9 client) class OpenGlHelper (texture units and the lightmap coordinates).
import org.lwjgl.opengl.GL13;

public class LightmapState {
    public static final int defaultTexUnit = GL13.GL_TEXTURE0;
    public static final int lightmapTexUnit = GL13.GL_TEXTURE1;
    public static float lastLightmapX;
    public static float lastLightmapY;

    public static void setLightmapTextureCoords(int target, float x, float y) {
        GL13.glMultiTexCoord2f(target, x, y);
        if (target == lightmapTexUnit) {
            lastLightmapX = x;
            lastLightmapY = y;
        }
    }
}
