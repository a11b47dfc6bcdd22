// Stand-in of the host (Minecraft 1.8.9 client) class C17PacketCustomPayload: a custom payload the
// client sends on a channel.
import io.netty.buffer.ByteBuf;

public class CustomPayload {
    private final String channel;
    private final ByteBuf data;

    public CustomPayload(String channel, ByteBuf data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public ByteBuf getData() {
        return data;
    }
}
