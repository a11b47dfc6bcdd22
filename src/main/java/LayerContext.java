/**
 * The current render target of the cosmetic layers: the entity being drawn, the mode it is drawn
 * in, and the options of the item being drawn.
 */
public class LayerContext {
    public Entity entity;
    public PlayerMode spot = PlayerMode.NORMAL;
    public ModelOptionsData options;
}
