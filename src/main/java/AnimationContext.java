/**
 * What an animated model is drawn for; passed to AnimatorFactory and AnimationHandler.
 */
public interface AnimationContext {
}
