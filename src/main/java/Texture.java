import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * An image loaded with a model. It is uploaded to GL the first time it is bound.
 */
public class Texture {
	public final BufferedImage image;
	private int glId = -1;

	public Texture(BufferedImage image) {
		this.image = image;
	}

	public void bind() {
		if (glId == -1) {
			glId = upload(image);
		}
		GlState.bindTexture(glId);
	}

	/**
	 * Uploads the image to a new GL texture with nearest filtering and returns its id.
	 */
	public static int upload(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * 4);
		for (int pixel : pixels) {
			buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >> 24));
		}
		buffer.flip();
		int id = GL11.glGenTextures();
		GlState.bindTexture(id);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		return id;
	}
}
