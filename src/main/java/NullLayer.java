/**
 * A no-op layer implementation that performs no transformations or rendering.
 * A single shared instance is provided for use as a default or placeholder
 * when no actual layer is available.
 */
public class NullLayer implements Chainable {
    /** 
     * Shared instance of NullLayer.
     */
    public static final NullLayer INSTANCE = new NullLayer();

    /**
     * Does nothing when called - serves as a terminal layer in the chain.
     * 
     * @param partialTicks The partial tick value
     * @param params Model parameters that would normally be modified
     */
    @Override
    public void apply(float partialTicks, ModelParams params) {
        // no-op
    }
    
    /**
     * Always returns itself as the next layer in the chain.
     * 
     * @return This NullLayer instance
     */
    @Override
    public Chainable getNext() {
        return this;
    }
}
