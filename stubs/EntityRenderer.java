// Stand-in of the host (Minecraft 1.8.9 client) class RenderLiving (as RenderZombie uses it): draws a biped with the entity's texture.
import java.util.Collections;

public abstract class EntityRenderer implements PreviewRenderHook {
    protected final PlayerRenderer renderManager;

    protected EntityRenderer(PlayerRenderer renderManager) {
        this.renderManager = renderManager;
    }

    protected abstract ResourceLocation getEntityTexture(LivingRenderState living);

    protected abstract ResourceLocation getEntityTexture(Entity entity);

    @Override
    public void render(Level entity, double x, double y, double z, float yaw, float partialTicks) {
        this.renderManager.renderModel(entity, x, y, z, partialTicks, this.getEntityTexture(entity), Collections.emptyList());
    }
}
