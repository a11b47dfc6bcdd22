// Stand-in of the host (Minecraft 1.8.9 client) class EntityLivingBase: the living entity with its
// body and head yaw, arm swing and limb swing.
public class Level extends Entity {
    public float renderYawOffset, prevRenderYawOffset;
    public float rotationYawHead, prevRotationYawHead;
    public float swingProgress, prevSwingProgress;
    public float limbSwingAmount, prevSwingAmount;

    public Level(World world) {
        super(world);
    }

    @Override
    public void onUpdate() {
        double walked = Math.hypot(posX - prevPosX, posZ - prevPosZ);
        super.onUpdate();
        prevRenderYawOffset = renderYawOffset;
        prevRotationYawHead = rotationYawHead;
        prevSwingProgress = swingProgress;
        prevSwingAmount = limbSwingAmount;
        // The stand-in turns body and head with the entity; the limbs swing by the distance walked
        // since the last tick (a walking pace of 0.2 blocks a tick swings them fully).
        renderYawOffset = rotationYaw;
        rotationYawHead = rotationYaw;
        limbSwingAmount = (float) Math.min(walked * 5.0D, 1.0D);
        limbSwing += limbSwingAmount;
    }
}
