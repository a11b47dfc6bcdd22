// Stand-in of the host (Minecraft 1.8.9 client) class EntityLiving.
public class LivingRenderState extends Level {
    public LivingRenderState(World world) {
        super(world);
    }
}
