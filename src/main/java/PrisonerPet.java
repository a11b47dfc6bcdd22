/**
 * Draws the prisoneer wavefront model inside a push and pop of GL attributes and, when the layer
 * context has an entity, a small copy of that player through PrisonerPetRenderer, scaled by half
 * with z mirrored, moved down 0.95 and turned 180 degrees about z. The skin field is set to the
 * player's skin just before that render and cleared right after, so the renderer's texture lookup
 * sees the player's skin only during this call and the zombie texture at any other time.
 */
public class PrisonerPet implements Chainable{
    private final Chainable model;
    private final EntityRenderer renderer;
    ResourceLocation skin;

    public PrisonerPet() {
        this.model = RendererFactory.createFromStream(
                ResourceStreams.openResource(
                        new ResourceLocation("p13n", "models/pets/prisoneer.model")),
                "wavefront");
        this.renderer = new PrisonerPetRenderer(this, Game.getInstance().getRenderManager());
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        LayerContext context = ServiceHolder.getInstance().manager.eventListener.getContext();

        GlStateUtil.pushGlAttributes();
        this.model.apply(partialTicks, params);
        GlStateUtil.popGlAttributes();

        if(context.entity != null) {
            AbstractClientPlayer player = ((AbstractClientPlayer) context.entity);
            skin = player.getSkinLocation();

            GlState.enableTexture2D();
            GlState.scale(0.5f, 0.5f, -0.5f);
            GlState.translate(0f, -0.95f, 0.1f);
            Game.getInstance().getTextureManager().bindTexture(skin);
            GlState.rotate(180f, 0f, 0f, 1f);
            EntityPreviewRenderer.renderEntityPreviewSafe(this.renderer, new EntityRenderState(context.entity.world), partialTicks);
            GlState.enableBlend();

            skin = null;
        }
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
