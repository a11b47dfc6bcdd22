// Stand-in of the host (Minecraft 1.8.9 client) class S3FPacketCustomPayload: a custom payload the
// server sends to the client on a channel.
import io.netty.buffer.ByteBuf;

public class IncomingPayload {
    private final String channel;
    private final ByteBuf data;

    public IncomingPayload(String channel, ByteBuf data) {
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
