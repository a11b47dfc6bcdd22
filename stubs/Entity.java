// Stand-in of the host (Minecraft 1.8.9 client) class Entity: position, rotation, world, name tag,
// look vector and a block ray trace.
import java.util.UUID;

public class Entity {
    public World world;
    public double posX, posY, posZ;
    public double prevPosX, prevPosY, prevPosZ;
    public float rotationYaw, rotationPitch;
    public float prevRotationYaw, prevRotationPitch;
    public float limbSwing, prevLimbSwing;
    public float height = 1.8F;
    public int encodedRadius;
    protected boolean sneaking;
    protected boolean invisible;
    protected UUID uniqueID = UUID.randomUUID();
    private String customNameTag = "";
    private boolean alwaysRenderNameTag;

    public Entity(World world) {
        this.world = world;
    }

    // Called at the start of a tick, before the entity moves: the values become the previous ones.
    public void onUpdate() {
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;
        prevRotationYaw = rotationYaw;
        prevRotationPitch = rotationPitch;
        prevLimbSwing = limbSwing;
    }

    public UUID getUniqueID() {
        return uniqueID;
    }

    public boolean isRiding() {
        return false;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isBurning() {
        return false;
    }

    // Sky and block light at full brightness, packed as the lightmap coordinates.
    public int getBrightnessForRender() {
        return 15 << 20 | 15 << 4;
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public String getCustomNameTag() {
        return customNameTag;
    }

    public void setCustomNameTag(String name) {
        this.customNameTag = name;
    }

    public boolean getAlwaysRenderNameTag() {
        return alwaysRenderNameTag;
    }

    public void setAlwaysRenderNameTag(boolean alwaysRenderNameTag) {
        this.alwaysRenderNameTag = alwaysRenderNameTag;
    }

    public ChatComponent getDisplayName() {
        return new ChatComponent(customNameTag.isEmpty() ? uniqueID.toString() : customNameTag);
    }

    // Unit vector of the view: yaw 0 looks along +z, yaw 90 along -x; pitch 90 looks down.
    public Vec3 getLookVec() {
        double yaw = Math.toRadians(rotationYaw);
        double pitch = Math.toRadians(rotationPitch);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // Entity.rayTrace: the first block hit along the look vector within distance, from the eyes
    // (or from the given start), interpolated by partialTicks.
    public RayTraceResult rayTrace(Vec3 start, double distance, float partialTicks) {
        if (start == null) {
            start = new Vec3(prevPosX + (posX - prevPosX) * partialTicks,
                    prevPosY + (posY - prevPosY) * partialTicks + getEyeHeight(),
                    prevPosZ + (posZ - prevPosZ) * partialTicks);
        }
        Vec3 end = start.copy().add(getLookVec().scale(distance));
        return world.rayTraceBlocks(start, end);
    }
}
