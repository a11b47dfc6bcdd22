// Stand-in of the host (Minecraft 1.8.9 client) class TextureManager: loads assets/<domain>/<path> PNGs on first bind, blank where there is none.
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class TextureManager2 {
    private final Map<ResourceLocation, BaseTexture> textures = new HashMap<>();
    private final ResourceManager resources;

    public TextureManager2(ResourceManager resources) {
        this.resources = resources;
    }

    public void bindTexture(ResourceLocation location) {
        BaseTexture texture = this.textures.get(location);
        if (texture == null) {
            texture = new BaseTexture() {
                @Override
                public void loadTexture(ResourceManager resources) throws IOException {
                    try (InputStream in = resources.getResource(location).getInputStream()) {
                        BufferedImage image = ImageIO.read(in);
                        if (image == null) throw new IOException("not an image: " + location);
                        this.upload(image);
                    }
                }
            };
            this.loadTexture(location, texture);
        }
        GlState.bindTexture(texture.getGlTextureId());
    }

    public void loadTexture(ResourceLocation location, BaseTexture texture) {
        try {
            texture.loadTexture(this.resources);
        } catch (IOException e) {
            // missing art: a blank (white) texture under the same name
            BufferedImage blank = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            // Minecraft handles a failed load differently: it logs a warning and stores its shared
            // missing texture, a magenta and black checkerboard, under the name. This stub quietly
            // uploads one white pixel into the same texture object.
            blank.setRGB(0, 0, -1);
            texture.upload(blank);
        }
        this.textures.put(location, texture);
    }

    public void deleteTexture(ResourceLocation location) {
        BaseTexture texture = this.textures.remove(location);
        if (texture != null) texture.deleteGlTexture();
    }
}
