/*
 * Keeps a catalogue atlas's id, texture name and base64 PNG text. The image is decoded from that
 * text on first request and reused afterwards.
 */
import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * One image holding the frames of many stickers, sent in the catalogue as a base64 PNG.
 */
public class Atlas {
    @SerializedName("id")
    private int id;
    @SerializedName("textureName")
    private String textureName;
    @SerializedName("image")
    private String image;
    /**
     * Transient, so Gson neither reads nor writes the decoded image.
     */
    private transient BufferedImage decoded;

    public int getId() {
        return id;
    }

    public String getTextureName() {
        return textureName;
    }

    public BufferedImage getImage() {
        // Decoded only once; later calls, including getWidth and getHeight, reuse the same image.
        if (decoded == null) {
            try {
                decoded = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
            } catch (IOException e) {
                // Wraps the read failure in an unchecked exception so callers need no throws
                // clause.
                throw new UncheckedIOException(e);
            }
        }
        return decoded;
    }

    public int getWidth() {
        // Calling this forces the decode if it has not happened yet.
        return getImage().getWidth();
    }

    public int getHeight() {
        return getImage().getHeight();
    }
}
