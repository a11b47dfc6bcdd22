/*
 * Common accessors for responses: the packet id and error message.
 */
import java.util.UUID;

public interface PacketResponse {
    UUID getPacketId();
    String getErrorMessage();
}
