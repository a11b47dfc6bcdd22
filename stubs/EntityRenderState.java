// Stand-in of the host (Minecraft 1.8.9 client) class EntityZombie: a biped mob drawn by an EntityRenderer.
public class EntityRenderState extends LivingRenderState {
    public EntityRenderState(World world) {
        super(world);
    }
}
