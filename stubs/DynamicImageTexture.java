// Stand-in of the host (Minecraft 1.8.9 client) class DynamicTexture: a texture whose image the code replaces.
import java.awt.image.BufferedImage;

public class DynamicImageTexture extends BaseTexture {
    private final int width;
    private final int height;

    public DynamicImageTexture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void loadTexture(ResourceManager resources) {
        this.upload(new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB));
    }

    public void updateImage(BufferedImage image) {
        this.upload(image);
    }
}
