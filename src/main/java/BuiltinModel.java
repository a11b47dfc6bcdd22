/*
 * Looks up a named cosmetic in the registry on first draw, caches it and delegates drawing to it.
 * An unknown name is logged once and cached as NullLayer, so the lookup is not repeated.
 */
import org.apache.logging.log4j.Logger;

public class BuiltinModel implements Chainable {
    private final String modelName;
    private Chainable resolved = null;

    @Override
    public void apply(float tickDelta, ModelParams args) {
        Chainable target = this.resolved;
        if (target == null) {
            target = ServiceHolder.getInstance().manager.cosmeticRegistry.cosmetics.get(this.modelName);
            if (target == null) {
                ((Logger) Game.LOGGER).warn("Could not locate builtin model {}", this.modelName);
                target = NullLayer.INSTANCE;
            }
            this.resolved = target;
        }
        target.apply(tickDelta, args);
    }

    @Override
    public Chainable getNext() {
        var target = this.resolved;
        // Before the first apply nothing is cached yet, so this returns itself.
        return target == null ? this : target;
    }

    public BuiltinModel(String modelName) {
        this.modelName = modelName;
    }
}
