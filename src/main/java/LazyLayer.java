import java.util.function.Supplier;

/**
 * A layer implementation that defers loading of another layer until it is needed for application.
 * The delegate layer is created by a supplier function on first use.
 */
public class LazyLayer implements Chainable {
    /** The supplier function used to create the delegate layer when needed */
    Supplier<Chainable> factory;
    
    /** The delegate layer that will be lazily loaded on first use */
    Chainable delegate;

    /**
     * Creates a new lazy layer with the given supplier factory.
     * 
     * @param factory A supplier that will create the delegate layer when needed
     */
    public LazyLayer(Supplier<Chainable> factory) {
        this.factory = factory;
    }

    /**
     * Propagates the propagate call to the delegate layer if it exists.
     * Since the delegate might not exist until apply is called, this only affects
     * layers already loaded.
     */
    @Override
    public void propagate() {
        if(this.delegate != null)
            this.delegate.propagate();
    }

    /**
     * Applies transformations to the model parameters, lazily loading the delegate layer if needed.
     * On first call, the delegate is lazily loaded using the factory supplier; if the factory
     * throws or returns null, the NullLayer is used instead.
     * 
     * @param partialTicks The partial tick value
     * @param params Model parameters to be transformed by the delegate layer
     */
    @Override
    public void apply(float partialTicks, ModelParams params) {
        if(this.delegate == null) {
            Chainable next = null;
            try{
                next = this.factory.get();
            }catch(Throwable failure){
                failure.printStackTrace();
            }
            if(next == null)
                next = NullLayer.INSTANCE;
            this.delegate = next;
        }
        this.delegate.apply(partialTicks, params);
    }

    /**
     * Returns the delegate layer if loaded, or this layer if not yet loaded.
     * 
     * @return The delegate layer if loaded, otherwise this LazyLayer instance
     */
    @Override
    public Chainable getNext() {
        return delegate == null ? this : delegate;
    }
}
