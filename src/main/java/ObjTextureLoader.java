import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Loads the textures named by material files from the files of a model.
 */
public final class ObjTextureLoader {
	private static final ObjTextureLoader INSTANCE = new ObjTextureLoader();

	public static ObjTextureLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the texture, or null when the file is missing or not an image
	 */
	public Texture loadTexture(Map<String, InputStream> resources, String path) {
		InputStream stream = resources.get(path);
		if (stream == null) {
			Game.LOGGER.warn("Texture not found: {}", path);
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(stream);
			return image == null ? null : new Texture(image);
		} catch (Exception ex) {
			Game.LOGGER.warn("Could not read texture {}", path, ex);
			return null;
		}
	}

	private ObjTextureLoader() {
	}
}
