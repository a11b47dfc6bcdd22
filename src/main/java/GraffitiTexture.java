import java.awt.image.BufferedImage;

/**
 * The texture of a graffiti atlas, uploaded from the image the catalogue carried.
 */
public class GraffitiTexture extends BaseTexture {
    private final BufferedImage image;

    public GraffitiTexture(BufferedImage image, ResourceLocation location) {
        this.image = image;
    }

    @Override
    public void loadTexture(ResourceManager resources) {
        this.upload(this.image);
    }
}
