// Stand-in of the host (Minecraft 1.8.9 client) class C01PacketChatMessage: a chat line or command
// the client sends.
public class ChatPacket {
    private final String message;

    public ChatPacket(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
