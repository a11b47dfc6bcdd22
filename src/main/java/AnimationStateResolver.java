/*
 * Picks an animation name for a player each time it is asked, testing in a fixed priority order: a
 * session-wide forced name, falling, flying, horizontal movement and finally idle. Any throwable
 * is passed to the global error handler and rethrown as is, and animation events are ignored.
 */
import java.util.Set;
import java.util.function.Consumer;

public class AnimationStateResolver implements AnimationHandler {

    private final Player entity;

    @Override
    public String getAnimationState(Set<String> availableAnimations) {
        try {
            // A non-empty forced name wins over every other state; null and empty both fall
            // through to the checks below.
            if (SessionState.forcedAnimation != null && !SessionState.forcedAnimation.isEmpty())
                return SessionState.forcedAnimation;

            // Fall distance strictly above 2 yields "fall" even while flying or moving, and unlike
            // "fly" it is returned without checking availableAnimations.
            if (this.entity.getFallDistance() > 2)
                return "fall";

            if (this.entity.abilities.flying) {
                // Flying without a "fly" animation falls through, so it becomes "walk" or "idle".
                if (availableAnimations.contains("fly"))
                    return "fly";
            }

            // Only X and Z are compared, so purely vertical motion gives "idle".
            if (Math.abs(this.entity.posX - this.entity.prevPosX) > 0.0 ||
                    Math.abs(this.entity.posZ - this.entity.prevPosZ) > 0.0) {
                return "walk";
            }

            return "idle";
        } catch (Throwable e) {
            // pass the failure to the global error handler, then rethrow it unchanged
            Object handler = ErrorHandler.errorHandler;
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    @Override
    public void handleEvent(String eventName, AnimationEvent event, AnimationContext context) {

    }

    public AnimationStateResolver(Player player) {
        this.entity = player;
    }

    /**
     * The cast to T is erased, so the original throwable, checked or not, propagates unwrapped;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
