/**
 * Draws a preview of the current layer context's player entity as a cosmetic, reading the context
 * and render depth from the shared P13nManager's event listener. apply draws nothing when there is
 * no entity, when the spot is GUI, or when the depth exceeds the limit for the spot (3 for
 * NORMAL); any other enum value reaching that check makes maxRenderDepth throw
 * IllegalStateException. Shadow rendering is switched off around renderPreview, which runs in
 * PlayerMode.NORMAL, and turned back on only if it was on before.
 */
public class MiniMeRenderer implements Chainable {
    private final P13nManager state;
    private RenderBatch model;

    public MiniMeRenderer(P13nManager state) {
        this.state = state;
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        if(model == null) this.model = new RenderBatch(Game.getInstance().getRenderManager());

        LayerContext context = this.state.eventListener.getContext();

        if(context.entity == null) return;
        if(context.spot == PlayerMode.GUI) return;
        // only render while the render depth stays within the limit for this mode
        if(this.state.eventListener.getRenderDepth() > this.maxRenderDepth(context)) return;

        boolean wasRendered = Game.getInstance().getRenderManager().shouldRenderShadow();
        if(wasRendered) {
            Game.getInstance().getRenderManager().setRenderShadow(false);
        }

        this.state.eventListener.renderPreview(context.entity, PlayerMode.NORMAL, (p) -> {
            AbstractClientPlayer player = ((AbstractClientPlayer) context.entity);
            EntityPreviewRenderer.renderEntityPreview(null, player, partialTicks);
        }, partialTicks);

        if(wasRendered) {
            Game.getInstance().getRenderManager().setRenderShadow(true);
        }
    }

    @Override
    public Chainable getNext() {
        return this;
    }

    private int maxRenderDepth(LayerContext context) {
        switch (context.spot) {
            case NORMAL:
                return 3;
            case GUI:
                return 2;
            default:
                throw new IllegalStateException("Unexpected value: " + context.spot);
        }
    }
}
