import java.util.List;

/**
 * Draws an animated model, playing from the moment it was created the animation of the drawn
 * player's state (AnimationStateResolver), or else its first one. Bones are
 * posed about their pivots with their rotation (degrees) plus the animated rotation, position and
 * scale; the model's y axis points up, so it is turned over into the host's model space.
 */
public class AnimationInstance implements Chainable {
	private static final float UNIT = 1 / 16f;

	private final AnimationParser parser;
	private final AnimationParser.Clip clip;
	private final long start = System.currentTimeMillis();

	public AnimationInstance(AnimationParser parser) {
		this.parser = parser;
		this.clip = parser.animations.isEmpty() ? null : parser.animations.values().iterator().next();
	}

	@Override
	public void apply(float partialTicks, ModelParams params) {
		// the state of the player drawn picks the clip; the shop's previews force theirs (SessionState)
		Entity entity = P13nManager.instance.eventListener.getContext().entity;
		AnimationParser.Clip clip = !(entity instanceof Player) ? this.clip
				: parser.animations.getOrDefault(new AnimationStateResolver((Player) entity).getAnimationState(parser.animations.keySet()), this.clip);
		float time = (System.currentTimeMillis() - start) / 1000f;
		if (clip != null && clip.length > 0) {
			time = clip.loop == AnimationType.LOOP ? time % clip.length : Math.min(time, clip.length);
		}

		GlState.pushMatrix();
		GlState.rotate(180, 0, 0, 1);
		List<AnimationBinding> bindings = parser.getBindings();
		for (int i = 0; i < bindings.size() && i < parser.roots.size(); i++) {
			AnimationBinding binding = bindings.get(i);
			binding.controller.bind(binding.entry);
			for (AnimationEntry.Bone bone : parser.roots.get(i)) {
				renderBone(binding, bone, time, clip);
			}
		}
		GlState.popMatrix();
		GlState.enableTexture2D();
	}

	private void renderBone(AnimationBinding binding, AnimationEntry.Bone bone, float time, AnimationParser.Clip clip) {
		ChannelTrack channels = clip == null ? null : clip.bones.get(bone.name);
		float[] rotation = {bone.rotation[0], bone.rotation[1], bone.rotation[2]};
		GlState.pushMatrix();
		if (channels != null && channels.position != null) {
			float[] position = channels.position.sample(time);
			GlState.translate(position[0] * UNIT, position[1] * UNIT, position[2] * UNIT);
		}
		if (channels != null && channels.rotation != null) {
			float[] animated = channels.rotation.sample(time);
			for (int i = 0; i < 3; i++) {
				rotation[i] += animated[i];
			}
		}
		GlState.translate(bone.pivot[0] * UNIT, bone.pivot[1] * UNIT, bone.pivot[2] * UNIT);
		GlState.rotate(rotation[2], 0, 0, 1);
		GlState.rotate(rotation[1], 0, 1, 0);
		GlState.rotate(rotation[0], 1, 0, 0);
		if (channels != null && channels.scale != null) {
			float[] scale = channels.scale.sample(time);
			GlState.scale(scale[0], scale[1], scale[2]);
		}
		GlState.translate(-bone.pivot[0] * UNIT, -bone.pivot[1] * UNIT, -bone.pivot[2] * UNIT);

		AnimationEntry.Description description = binding.entry.description;
		int width = description.textureWidth;
		int height = description.textureHeight;
		if ((width <= 0 || height <= 0) && binding.controller instanceof ImageTextureController) {
			width = ((ImageTextureController) binding.controller).maxWidth;
			height = ((ImageTextureController) binding.controller).maxHeight;
		}
		for (AnimationEntry.BoxShape cube : bone.cubes) {
			ModelRenderer.drawBox(cube.origin[0], cube.origin[1], cube.origin[2], cube.size[0], cube.size[1], cube.size[2],
					cube.inflate, cube.uv[0], cube.uv[1], Math.max(width, 1), Math.max(height, 1), cube.mirror, UNIT);
		}
		for (AnimationEntry.Bone child : bone.children) {
			renderBone(binding, child, time, clip);
		}
		GlState.popMatrix();
	}

	@Override
	public Chainable getNext() {
		return this;
	}
}
