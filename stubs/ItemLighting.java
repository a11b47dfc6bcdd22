// Stand-in of the host (Minecraft 1.8.9 client) class RenderHelper: two fixed lights for models and GUI items.
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class ItemLighting {
    public static void enableStandardItemLighting() {
        GlState.enableLighting();
        GL11.glEnable(GL11.GL_LIGHT0);
        GL11.glEnable(GL11.GL_LIGHT1);
        GlState.enableColorMaterial();
        GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
        light(GL11.GL_LIGHT0, 0.2F, 1.0F, -0.7F);
        light(GL11.GL_LIGHT1, -0.2F, 1.0F, 0.7F);
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, buffer(0.4F, 0.4F, 0.4F, 1.0F));
    }

    public static void disableStandardItemLighting() {
        GlState.disableLighting();
        GL11.glDisable(GL11.GL_LIGHT0);
        GL11.glDisable(GL11.GL_LIGHT1);
        GlState.disableColorMaterial();
    }

    public static void enableGUIStandardItemLighting() {
        GlState.pushMatrix();
        GlState.rotate(-30.0F, 0.0F, 1.0F, 0.0F);
        GlState.rotate(165.0F, 1.0F, 0.0F, 0.0F);
        enableStandardItemLighting();
        GlState.popMatrix();
    }

    private static void light(int light, float x, float y, float z) {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        GL11.glLight(light, GL11.GL_POSITION, buffer(x / length, y / length, z / length, 0.0F));
        GL11.glLight(light, GL11.GL_DIFFUSE, buffer(0.6F, 0.6F, 0.6F, 1.0F));
        GL11.glLight(light, GL11.GL_AMBIENT, buffer(0.0F, 0.0F, 0.0F, 1.0F));
        GL11.glLight(light, GL11.GL_SPECULAR, buffer(0.0F, 0.0F, 0.0F, 1.0F));
    }

    private static FloatBuffer buffer(float a, float b, float c, float d) {
        // Allocates a new four-float buffer on every call, unlike the host RenderHelper, which
        // clears and refills one shared buffer each time.
        FloatBuffer buffer = BufferUtils.createFloatBuffer(4);
        buffer.put(a).put(b).put(c).put(d).flip();
        return buffer;
    }
}
