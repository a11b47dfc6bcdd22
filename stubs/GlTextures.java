// Stand-in of the host (Minecraft 1.8.9 client) GL helpers (OpenGlHelper buffer calls and GL11): thin forwards to LWJGL.
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

public class GlTextures {
    /**
     * This stub always calls GL15, while the host's helper can use the ARB buffer extension
     * instead.
     */
    public static void glBindBuffer(int target, int buffer) { GL15.glBindBuffer(target, buffer); }
    public static void glBufferData(int target, FloatBuffer data, int usage) { GL15.glBufferData(target, data, usage); }
    public static void glBufferData(int target, IntBuffer data, int usage) { GL15.glBufferData(target, data, usage); }
    public static void glDeleteBuffers(int buffer) { GL15.glDeleteBuffers(buffer); }
    public static int glGetTexParameteri(int target, int name) { return GL11.glGetTexParameteri(target, name); }
    public static void glDrawElements(int mode, int count, int type, long offset) { GL11.glDrawElements(mode, count, type, offset); }
    public static void pushAttrib(int mask) { GL11.glPushAttrib(mask); }
}
