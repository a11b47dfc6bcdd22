import java.util.Set;

/**
 * Chooses the animation state of an animated model and receives its animation events.
 */
public interface AnimationHandler {
    String getAnimationState(Set<String> availableAnimations);

    void handleEvent(String eventName, AnimationEvent event, AnimationContext context);
}
