/**
 * Draws the player's attached layers in three render phases: preRender, prePlayerRender and render
 * each call dispatchRender with their own LoaderContext. dispatchRender returns early when the
 * global setting is NEVER or the level is invisible, then wraps all work in one
 * pushMatrix/popMatrix pair. It passes the event listener a callback that feeds each body part's
 * model, overlay layer and BodyPart tag to a layer consumer, each inside its own matrix scope with
 * the part's scale applied. In the pre-player phase the callback instead makes a single
 * INDEPENDENT call with no model parts.
 */
public class PlayerModelLayerRenderer implements EntityRenderLayer<Level> {
	private final P13nManager renderer;
	private final ModelPart headModel;
	private final ModelPart headLayer;
	private final ModelPart bodyModel;
	private final ModelPart bodyLayer;
	private final ModelPart rightArmModel;
	private final ModelPart rightArmLayer;
	private final ModelPart leftArmModel;
	private final ModelPart leftArmLayer;
	private final ModelPart rightLegModel;
	private final ModelPart rightLegLayer;
	private final ModelPart leftLegModel;
	private final ModelPart leftLegLayer;
	private final ModelPart capeModel;

	public PlayerModelLayerRenderer(P13nManager renderer,
			ModelPart headModel, ModelPart headLayer,
			ModelPart bodyModel, ModelPart bodyLayer,
			ModelPart rightArmModel, ModelPart rightArmLayer,
			ModelPart leftArmModel, ModelPart leftArmLayer,
			ModelPart rightLegModel, ModelPart rightLegLayer,
			ModelPart leftLegModel, ModelPart leftLegLayer,
			ModelPart capeModel) {
		this.renderer = renderer;
		this.headModel = headModel;
		this.headLayer = headLayer;
		this.bodyModel = bodyModel;
		this.bodyLayer = bodyLayer;
		this.rightArmModel = rightArmModel;
		this.rightArmLayer = rightArmLayer;
		this.leftArmModel = leftArmModel;
		this.leftArmLayer = leftArmLayer;
		this.rightLegModel = rightLegModel;
		this.rightLegLayer = rightLegLayer;
		this.leftLegModel = leftLegModel;
		this.leftLegLayer = leftLegLayer;
		this.capeModel = capeModel;
	}

	@Override
	public void dispatchRender(LoaderContext context, Level level, 
			float partialTicks, float scale) {
		// These checks run before the outer pushMatrix, so returning here leaves nothing to pop.
		if (P13nManager2.instance.settings.renderWhen == RenderWhen.NEVER) return;
		if (level.isInvisible()) return;

		// The listener may have no context; the mode argument below then falls back to
		// PlayerMode.NORMAL.
		LayerContext layerContext = renderer.eventListener.getContext();

		GlState.pushMatrix();

		// The sneak offset is skipped in the pre-player phase and applied in the other two.
		// Because it sits inside the outer matrix scope, the 0.2 shift on y is undone by the final
		// popMatrix.
		if (context != LoaderContext.PRE_PLAYER_RENDER) {
			if (level.isSneaking()) GlState.translate(0.0f, 0.2f, 0.0f);
		}

		renderer.eventListener.renderLayers(level, 
				layerContext == null ? PlayerMode.NORMAL: layerContext.spot, layerConsumer -> {
			// Lighting is switched off only in the RENDER phase, and nothing here switches it back
			// on.
			if (context == LoaderContext.RENDER) GlState.disableLighting();
			if (context == LoaderContext.PRE_PLAYER_RENDER) {
				GlState.pushMatrix();
				// The context is rewritten to RENDER and both parts are null, so any consumer must
				// accept null model parts for INDEPENDENT.
				layerConsumer.accept(LoaderContext.RENDER, null, null, BodyPart.INDEPENDENT);
				GlState.popMatrix();
			} else {
				GlState.pushMatrix();
				// Every part gets its own push/pop, so the transform set up by applyScale cannot
				// leak into the next part.
				headModel.applyScale(scale);
				layerConsumer.accept(context, headModel, headLayer, BodyPart.HEAD);
				GlState.popMatrix();

				GlState.pushMatrix();
				bodyModel.applyScale(scale);
				layerConsumer.accept(context, bodyModel, bodyLayer, BodyPart.BODY);
				// TAIL reuses the body model and layer, so it is drawn in the body's scaled
				// transform.
				layerConsumer.accept(context, bodyModel, bodyLayer, BodyPart.TAIL);
				GlState.popMatrix();

				GlState.pushMatrix();
				rightArmModel.applyScale(scale);
				layerConsumer.accept(context, rightArmModel, rightArmLayer, BodyPart.RIGHT_ARM);
				GlState.popMatrix();

				GlState.pushMatrix();
				leftArmModel.applyScale(scale);
				layerConsumer.accept(context, leftArmModel, leftArmLayer, BodyPart.LEFT_ARM);
				GlState.popMatrix();

				GlState.pushMatrix();
				rightLegModel.applyScale(scale);
				layerConsumer.accept(context, rightLegModel, rightLegLayer, BodyPart.RIGHT_LEG);
				GlState.popMatrix();

				GlState.pushMatrix();
				leftLegModel.applyScale(scale);
				layerConsumer.accept(context, leftLegModel, leftLegLayer, BodyPart.LEFT_LEG);
				GlState.popMatrix();

				GlState.pushMatrix();
				capeModel.applyScale(scale);
				// The cape has no overlay layer, so null is passed in its place.
				layerConsumer.accept(context, capeModel, null, BodyPart.CAPE);
				GlState.popMatrix();

				// FULL comes after every part's matrix is popped, so it sees only the outer
				// transform and gets no model parts.
				layerConsumer.accept(context, null, null, BodyPart.FULL);
			}
		}, partialTicks);

		GlState.popMatrix();
	}

	@Override
	public void preRender(Level level, float limbSwing,
			float limbSwingAmount, float partialTicks, 
			float ageInTicks, float netHeadYaw,
			float headPitch, float scale) {
		// Limb, age and head angles are dropped; only partialTicks and scale reach dispatchRender.
		dispatchRender(LoaderContext.PRE_RENDER, level, partialTicks, scale);
	}
	
	@Override
	public void prePlayerRender(Level level, float partialTicks, float scale) {
		dispatchRender(LoaderContext.PRE_PLAYER_RENDER, level, partialTicks, scale);
	}
	
	@Override
	public void render(Level level, float limbSwing,
			float limbSwingAmount, float partialTicks, 
			float ageInTicks, float netHeadYaw,
			float headPitch, float scale) {
		dispatchRender(LoaderContext.RENDER, level, partialTicks, scale);
	}

	@Override
	public boolean shouldHideLayers() {
		return false;
	}
}
