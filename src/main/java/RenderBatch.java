/**
 * Draws a player figure, without its cosmetic layers, wearing the player's skin.
 */
public class RenderBatch extends EntityRenderer {

    public RenderBatch(PlayerRenderer renderManager) {
        super(renderManager);
    }

    @Override
    protected ResourceLocation getEntityTexture(LivingRenderState living) {
        return this.getEntityTexture((Entity) living);
    }

    @Override
    protected ResourceLocation getEntityTexture(Entity entity) {
        return ((AbstractClientPlayer) entity).getSkinLocation();
    }
}
