/**
 * Draws a render-only model on the entity currently being drawn, with its texture.
 */
public class ModelLayerRenderer implements Chainable {
    private final ResourceLocation texture;
    private final ModelBase model;

    public ModelLayerRenderer(ResourceLocation texture, ModelBase model) {
        this.texture = texture;
        this.model = model;
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        Entity entity = P13nManager.instance.eventListener.getContext().entity;
        // Only a Level can be drawn, since renderModel takes one, so any other entity, or none at
        // all, draws nothing.
        if (!(entity instanceof Level)) return;

        // The texture is bound before the model draws so that the model renders with it.
        Game.getInstance().getTextureManager().bindTexture(this.texture);
        this.model.renderModel((Level) entity, 0, partialTicks);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
