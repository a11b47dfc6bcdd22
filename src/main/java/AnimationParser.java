import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an animated model: the geometries of its model file ("minecraft:geometry") and the
 * animations of its animation file ("animations"), then links each bone to its parent.
 */
public class AnimationParser {
	private final List<AnimationBinding> bindings = new ArrayList<>();
	final Map<String, Clip> animations = new LinkedHashMap<>();
	final List<List<AnimationEntry.Bone>> roots = new ArrayList<>();

	public void parseModel(Gson gson, JsonObject json) {
		JsonElement geometries = json.get("minecraft:geometry");
		if (geometries == null) return;
		for (JsonElement geometry : geometries.getAsJsonArray()) {
			bindings.add(new AnimationBinding(gson.fromJson(geometry, AnimationEntry.class)));
		}
	}

	public void parseAnimations(Gson gson, JsonObject json) {
		JsonElement list = json.get("animations");
		if (list == null) return;
		for (Map.Entry<String, JsonElement> animation : list.getAsJsonObject().entrySet()) {
			animations.put(animation.getKey(), gson.fromJson(animation.getValue(), Clip.class));
		}
	}

	public List<AnimationBinding> getBindings() {
		return bindings;
	}

	/**
	 * Links the bones of each geometry into trees; the bones without a known parent are its roots.
	 */
	public void init() {
		roots.clear();
		for (AnimationBinding binding : bindings) {
			Map<String, AnimationEntry.Bone> byName = new HashMap<>();
			for (AnimationEntry.Bone bone : binding.entry.bones) {
				byName.put(bone.name, bone);
				bone.children.clear();
			}
			List<AnimationEntry.Bone> geometryRoots = new ArrayList<>();
			for (AnimationEntry.Bone bone : binding.entry.bones) {
				AnimationEntry.Bone parent = bone.parent == null ? null : byName.get(bone.parent);
				if (parent == null) {
					geometryRoots.add(bone);
				} else {
					parent.children.add(bone);
				}
			}
			roots.add(geometryRoots);
		}
	}

	/**
	 * One animation: how it ends, its length in seconds and the channels of its bones by name.
	 */
	public static class Clip {
		@SerializedName("loop")
		public AnimationType loop = AnimationType.ONCE;
		@SerializedName("animation_length")
		public float length;
		@SerializedName("bones")
		public Map<String, ChannelTrack> bones = new HashMap<>();
	}
}
