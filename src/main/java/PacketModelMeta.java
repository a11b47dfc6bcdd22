/*
 * Carries a response holding model metadata or an error message, matched to its request by packet
 * id. The fields have no setters, so their values come only from Gson deserialization; toString
 * builds its text through the getters.
 */
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class PacketModelMeta implements PacketResponse{
    @SerializedName("packetId")
    private UUID packetId;
    @SerializedName("metadata")
    private ModelMetadata metadata;
    @SerializedName("errorMessage")
    private String errorMessage;

    @Override
    public UUID getPacketId() {
        return packetId;
    }

    public ModelMetadata getMetadata() {
        return metadata;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "PacketModelMeta(packetId=" + this.getPacketId() + ", metadata=" + this.getMetadata() + ", errorMessage=" + this.getErrorMessage() + ")";
    }
}
