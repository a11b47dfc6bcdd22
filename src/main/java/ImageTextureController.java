import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds the image a geometry names (or the first image of the model when it names none). The
 * largest image size is the texture size of geometries whose description gives none.
 */
public class ImageTextureController extends EmptyController {
	private final Map<String, BufferedImage> images;
	private final Map<String, Texture> textures = new HashMap<>();
	public final int maxWidth;
	public final int maxHeight;

	public ImageTextureController(Map<String, BufferedImage> images, int maxWidth, int maxHeight) {
		this.images = images;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	public void bind(AnimationEntry entry) {
		String name = entry.description.texture;
		if (name == null || !images.containsKey(name)) {
			name = images.isEmpty() ? null : images.keySet().iterator().next();
		}
		if (name == null) {
			super.bind(entry);
			return;
		}
		GlState.enableTexture2D();
		textures.computeIfAbsent(name, key -> new Texture(images.get(key))).bind();
	}
}
