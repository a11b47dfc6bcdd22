/**
 * Texture controller of a geometry drawn without a texture; the base of the texture controllers.
 */
public class EmptyController {

	/**
	 * Binds the texture of the geometry before it is drawn.
	 */
	public void bind(AnimationEntry entry) {
		GlState.disableTexture2D();
	}
}
