/**
 * Wraps a model source so that a failure while drawing it is reported once and the source is
 * replaced by the NullLayer.
 */
public class FailSafeSource implements Chainable {
    private Chainable delegate;

    public FailSafeSource(Chainable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        try {
            this.delegate.apply(partialTicks, params);
        } catch (Throwable failure) {
            Game.LOGGER.warn("Model failed to render, disabling it", failure);
            this.delegate = NullLayer.INSTANCE;
        }
    }

    @Override
    public Chainable getNext() {
        return this.delegate;
    }
}
