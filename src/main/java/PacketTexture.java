/*
 * Carries a response with a player texture profile or an error message, keyed by packet id. The
 * fields are filled only through Gson deserialization, since no setters exist.
 */
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class PacketTexture implements PacketResponse{
    @SerializedName("packetId")
    private UUID packetId;
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("texture")
    private TexturePlayerProfile texture;

    @Override
    public UUID getPacketId() {
        return packetId;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public TexturePlayerProfile getTexture() {
        return texture;
    }
}
