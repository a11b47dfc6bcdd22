/**
 * A geometry of an animated model bound to the controller that binds its texture.
 */
public class AnimationBinding {
	public final AnimationEntry entry;
	public EmptyController controller = new EmptyController();

	public AnimationBinding(AnimationEntry entry) {
		this.entry = entry;
	}

	public void setController(EmptyController controller) {
		this.controller = controller;
	}
}
