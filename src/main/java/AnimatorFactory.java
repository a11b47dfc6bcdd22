/**
 * Creates a GroupListener for the given AnimationContext.
 */
public interface AnimatorFactory {
	GroupListener createAnimator(AnimationContext ctx);
}
