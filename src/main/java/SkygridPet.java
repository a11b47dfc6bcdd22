/**
 * Draws a two-part pet from wavefront models loaded in the constructor: the cup as is, then the
 * blocks after a rotation about the y axis. The angle advances one degree every 10 ms and wraps at
 * 360, so the blocks spin once every 3.6 seconds; because the rotation follows the cup draw, only
 * the blocks turn.
 */
public class SkygridPet implements Chainable {
    private final Chainable blocks;
    private final Chainable cup;

    public SkygridPet() {
        this.cup = RendererFactory.createFromStream(
                ResourceStreams.openResource(
                        new ResourceLocation("p13n", "models/pets/skygrid/cup.model")),
                "wavefront");
        this.blocks = RendererFactory.createFromStream(
                ResourceStreams.openResource(
                        new ResourceLocation("p13n", "models/pets/skygrid/blocks.model")),
                "wavefront");
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        long time = System.currentTimeMillis() / 10L;

        cup.apply(partialTicks, params);

        GlState.rotate(time % 360, 0f, 1f, 0f);
        blocks.apply(partialTicks, params);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
