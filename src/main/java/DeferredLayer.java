public class DeferredLayer implements Chainable {
    public final Promise<Chainable> source;

    public DeferredLayer(Promise<Chainable> source){
        this.source = source;
        source.peek(layer -> delegate = layer)
              .onError(ex -> {
                ex.printStackTrace();
                delegate = NullLayer.INSTANCE;
              });
    }

    /**
     * The delegate layer, set once the source promise completes
     */
    public Chainable delegate = null;
    

    /**
     * Applies the delegate layer to the model parameters once it is available;
     * does nothing before that.
     * 
     * @param partialTicks The partial tick value
     * @param params Model parameters to be transformed by the delegate layer
     */
    @Override
    public void apply(float partialTicks, ModelParams params) {
        if(this.delegate != null) {
            this.delegate.apply(partialTicks, params);
        }
    }

    /**
     * Returns the delegate layer if available, or this layer if not yet available.
     * 
     * @return The delegate layer if available, otherwise this DeferredLayer instance
     */
    @Override
    public Chainable getNext() {
        return delegate == null ? this : delegate;
    }
}
