import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One geometry of an animated model ("minecraft:geometry" entry): its description and bones.
 * Besides the usual description keys, "texture" names the image it uses (file name without
 * extension; "none" for no texture) and "player_skin" makes it wear the skin of the player it is
 * drawn on (the value is the skin used for other entities).
 */
public class AnimationEntry {
	@SerializedName("description")
	public Description description = new Description();
	@SerializedName("bones")
	public List<Bone> bones = new ArrayList<>();

	public String getPlayerSkin() {
		return description.playerSkin;
	}

	public boolean hasNoTexture() {
		return "none".equals(description.texture);
	}

	public static class Description {
		@SerializedName("identifier")
		public String identifier = "";
		@SerializedName("texture_width")
		public int textureWidth;
		@SerializedName("texture_height")
		public int textureHeight;
		@SerializedName("texture")
		public String texture;
		@SerializedName("player_skin")
		public String playerSkin;
	}

	public static class Bone {
		@SerializedName("name")
		public String name = "";
		@SerializedName("parent")
		public String parent;
		@SerializedName("pivot")
		public float[] pivot = new float[3];
		@SerializedName("rotation")
		public float[] rotation = new float[3];
		@SerializedName("cubes")
		public List<BoxShape> cubes = new ArrayList<>();
		public transient List<Bone> children = new ArrayList<>();
	}

	public static class BoxShape {
		@SerializedName("origin")
		public float[] origin = new float[3];
		@SerializedName("size")
		public float[] size = new float[3];
		@SerializedName("uv")
		public float[] uv = new float[2];
		@SerializedName("inflate")
		public float inflate;
		@SerializedName("mirror")
		public boolean mirror;
	}
}
