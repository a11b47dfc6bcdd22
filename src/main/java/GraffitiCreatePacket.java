/*
 * Immutable payload for placing a graffiti: two ids (id and prototypeId), a world position, pitch
 * and yaw, two scale factors and a map of string pairs. The class exposes no getters.
 */
import java.util.Map;
import java.util.UUID;

/**
 * The request sent on p13n|create_graffiti to place a sticker in the world.
 */
public class GraffitiCreatePacket {
    private final UUID id;
    private final UUID prototypeId;
    private final double x;
    private final double y;
    private final double z;
    private final float pitch;
    private final float yaw;
    private final float scaleX;
    private final float scaleY;
    private final Map<String, String> extra;

    public GraffitiCreatePacket(UUID id, UUID prototypeId, double x, double y, double z, float pitch, float yaw, float scaleX, float scaleY, Map<String, String> extra) {
        this.id = id;
        this.prototypeId = prototypeId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pitch = pitch;
        this.yaw = yaw;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // The map is stored as given, not copied.
        this.extra = extra;
    }
}
