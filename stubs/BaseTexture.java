// Stand-in of the host (Minecraft 1.8.9 client) class AbstractTexture: a GL texture name, made on first use, and the image upload.
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Keeps a lazily generated GL texture name and uploads whole images with nearest filtering; unlike
 * the host class, it has no blur or mipmap setting.
 */
public abstract class BaseTexture {
    protected int glTextureId = -1;

    public int getGlTextureId() {
        if (this.glTextureId == -1) this.glTextureId = GL11.glGenTextures();
        return this.glTextureId;
    }

    public void deleteGlTexture() {
        if (this.glTextureId != -1) GL11.glDeleteTextures(this.glTextureId);
        this.glTextureId = -1;
    }

    public abstract void loadTexture(ResourceManager resources) throws IOException;

    protected void upload(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
        pixels.put(image.getRGB(0, 0, width, height, null, 0, width)).flip();
        GlState.bindTexture(this.getGlTextureId());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
    }
}
