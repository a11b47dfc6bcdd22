import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Draws the cosmetics of the players. The player render layer hands it each body part in turn;
 * it draws there every visible item of that player worn on that part. It also keeps the current
 * render context (entity and mode) that the item renderers read, and how deep the layer renders
 * are nested (an item may draw a player again).
 */
public class RenderEventListener {
    private final P13nManager manager;
    private final LayerContext context = new LayerContext();
    private int renderDepth;

    public RenderEventListener(P13nManager manager) {
        this.manager = manager;
    }

    public LayerContext getContext() {
        return this.context;
    }

    public int getRenderDepth() {
        return this.renderDepth;
    }

    /**
     * Runs the action with the given entity and mode as the current context.
     */
    public void renderPreview(Entity entity, PlayerMode mode, Consumer<Entity> action, float partialTicks) {
        Entity previousEntity = this.context.entity;
        PlayerMode previousMode = this.context.spot;
        this.context.entity = entity;
        this.context.spot = mode;
        try {
            action.accept(entity);
        } finally {
            this.context.entity = previousEntity;
            this.context.spot = previousMode;
        }
    }

    /**
     * Draws the items of the entity: the given parts callback calls back once for each body part
     * with the pass, the part's model and overlay, after applying the part's transform.
     */
    public void renderLayers(Level entity, PlayerMode mode, Consumer<QuadConsumer> parts, float partialTicks) {
        ModelManager models = this.manager.modelRegistry;
        Set<UUID> ids = models.getVisibleModelsFor(entity);
        Map<UUID, ModelOptionsData> options = models.getModelSettings(entity);
        Set<UUID> visible = ids == null ? Collections.emptySet() : ids;

        Entity previousEntity = this.context.entity;
        PlayerMode previousMode = this.context.spot;
        this.context.entity = entity;
        this.context.spot = mode;
        this.renderDepth++;
        try {
            parts.accept((pass, model, layer, bodyPart) -> {
                boolean hidden = false;
                for (UUID id : visible) {
                    PersonalizedItem item = models.getModels().get(id);
                    if (item == null) continue;

                    if (pass == LoaderContext.PRE_RENDER) {
                        // items may hide the body part they cover
                        for (String part : item.hidePartBody) {
                            hidden |= BodyPart.fromType(part) == bodyPart;
                        }
                    } else if (item.bodyPart == bodyPart) {
                        this.context.options = options == null ? null : options.get(id);
                        GlState.pushMatrix();
                        item.applyAnimation(mode, partialTicks);
                        GlState.popMatrix();
                        this.context.options = null;
                    }
                }
                if (pass != LoaderContext.PRE_RENDER || hidden) {
                    // a covered part is hidden only while the player's own model is drawn
                    if (model != null) model.hidden = hidden;
                    if (layer != null) layer.hidden = hidden;
                }
            });
        } finally {
            this.renderDepth--;
            this.context.entity = previousEntity;
            this.context.spot = previousMode;
        }
    }
}
