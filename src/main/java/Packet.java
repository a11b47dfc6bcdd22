/*
 * Framing contract for packets. The packet id travels as a VarInt ahead of the payload, and
 * implementations write and read only the payload.
 */
import dev.xdark.feder.NetUtil;

import io.netty.buffer.ByteBuf;

@SuppressWarnings("unused")
public interface Packet {

    int getPacketId();

    default void encode(ByteBuf buf) {
        NetUtil.writeVarInt(buf, getPacketId());
        // writeData receives the same id that was just written, so one class can encode several
        // packet ids.
        writeData(getPacketId(), buf);
    }

    void writeData(int id, ByteBuf buf);

    default void decode(ByteBuf buf) {
        int packetId = NetUtil.readVarInt(buf);
        readData(packetId, buf);
        // Discards any bytes that readData left unread, so the buffer ends fully consumed.
        buf.skipBytes(buf.readableBytes());
    }

    void readData(int id, ByteBuf buf);

}
