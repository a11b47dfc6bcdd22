/*
 * Pairs an index, a colour int and a description with a BufferedImage; the private fields are set
 * only in the constructor and read through getters.
 */
import java.awt.image.BufferedImage;

class ImageInfo {
    private int index;
    private int color;
    private String description;
    private BufferedImage image;

    public int getIndex() {
        return index;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public BufferedImage getImage() {
        return image;
    }

    public ImageInfo(int index, int color, String description, BufferedImage image) {
        this.index = index;
        this.color = color;
        this.description = description;
        this.image = image;
    }
}
