/**
 * An event raised by a playing animation, handed to AnimationHandler.handleEvent.
 */
public interface AnimationEvent {
}
