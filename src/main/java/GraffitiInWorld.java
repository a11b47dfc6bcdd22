import lombok.Getter;
import lombok.Setter;

import java.util.UUID;

/**
 * A graffiti placed in the world (or the draft being placed): where it is, how it is turned, its
 * size, the sticker it shows and its text. Read from the server's graffiti updates.
 */
@Getter
public class GraffitiInWorld {
    private UUID id;
    @Setter
    private UUID prototypeId;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private float roll;
    @Setter
    private float sizeX;
    @Setter
    private float sizeY;
    private String text;
    @Setter
    private transient boolean transparent;

    public void setPosition(Vec3 position) {
        this.x = position.x;
        this.y = position.y;
        this.z = position.z;
    }

    public void setRotation(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }
}
