/**
 * A material of a Wavefront model: its name and its diffuse texture, if one was loaded.
 */
public class Material {
	public final String name;
	public String textureName;
	private Texture texture;

	public Material(String name) {
		this.name = name;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
