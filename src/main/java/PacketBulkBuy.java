/*
 * Gson-mapped bulk purchase message. It pairs a request id and a target id with a list of unit
 * ids. Lombok's @Data supplies getters, equals, hashCode and toString, plus a setter for the
 * non-final units list.
 */
import com.google.gson.annotations.SerializedName;

import lombok.Data;

import java.util.List;
import java.util.UUID;

@Data
public class PacketBulkBuy {
    @SerializedName("a")
    public final UUID packetId;
    @SerializedName("b")
    public List<UUID> units;
    @SerializedName("c")
    public final UUID targetId;

    /**
     * Leaves units null. The list can be supplied later through the setter or the public field.
     */
    public PacketBulkBuy(UUID packetId, UUID targetId) {
        this.packetId = packetId;
        this.targetId = targetId;
    }

    public PacketBulkBuy(UUID packetId, List<UUID> units, UUID targetId) {
        this.packetId = packetId;
        this.units = units;
        this.targetId = targetId;
    }
}
