/**
 * Binds the skin of the player the animated model is drawn on; other entities get the skin
 * named when it was created.
 */
public class PlayerSkinTexture extends EmptyController {
	private final ResourceLocation fallback;

	public PlayerSkinTexture(String fallback) {
		this.fallback = new ResourceLocation(fallback);
	}

	@Override
	public void bind(AnimationEntry entry) {
		Entity entity = P13nManager.instance.eventListener.getContext().entity;
		GlState.enableTexture2D();
		Game.getInstance().getTextureManager().bindTexture(entity instanceof AbstractClientPlayer
				? ((AbstractClientPlayer) entity).getSkinLocation() : fallback);
	}
}
