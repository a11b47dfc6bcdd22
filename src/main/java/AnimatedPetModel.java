/*
 * Draws a model loaded once from a bundled resource, wrapped in GL transforms each frame. In
 * normal player mode with an entity present, it first spins the model around the vertical axis and
 * bobs it. In every mode it then scales the model by a keyframed pulse before drawing it.
 */
import org.lwjgl.opengl.GL11;

public class AnimatedPetModel implements Chainable {
    private final Chainable model;

    public AnimatedPetModel() {
        try {
            model = RendererFactory.createFromStream(ResourceStreams.openResource(new ResourceLocation("p13n", "models/pets/snezhinka.model")), "wavefront");
        } catch (Throwable t) {throw t;}
    }

    private final EasingFunction easing = Easings.repeat(new KeyframeEasing(new double[][]{
            {0, 1},
            {0.05, 1.3},
            {0.1, 1.1},
            {0.15, 1.5},
            {0.5, 1},
            {1, 1}
    }), 2);

    @Override
    public void apply(float tickDelta, ModelParams args) {
        var manager = ServiceHolder.getInstance().manager;
        LayerContext context = manager.eventListener.getContext();
        boolean playerMode = context.spot == PlayerMode.NORMAL;

        float seconds = TimeUtil.getSecondsFloat();
        if (playerMode && context.entity != null) {
            float speed = 100;
            // At speed 100 one full turn takes 3.6 seconds, and the modulo keeps the angle within
            // 0 to 360.
            GlState.rotate((seconds * speed) % 360, 0, 1, 0);
            // Height swings between 0 and 0.4 with a period of about 2.09 seconds (2π/3), two
            // units along negative z.
            GL11.glTranslated(0, 0.2 + Math.sin(seconds * 3.0) * 0.2, -2);
        }

        double scale = easing.ease(seconds, 1, 2, 2);
        GlState.scale(scale, scale, scale);

        model.apply(tickDelta, args);
    }

    @Override
    public Chainable getNext() {
        return null;
    }
}
