/**
 * Statement to implement the "map_Kd" parsing.
 * 
 *
 */
public class TextureMapStatement extends LineStatement {

	private final WavefrontModel model;
	/**
	 * loaded texture, could be null
	 */
	private Texture texture = null;

	private String texturePath;
	
	public TextureMapStatement(WavefrontModel model) {
		this.model = model;
	}

	public void apply(WavefrontModel model) {
		if (texture != null) {
			// apply the texture to the current material when it was loaded successful:
			Material material = model.getCurrentMaterial();
			
			material.textureName = texturePath;
			material.setTexture(texture);

		}
	}
	
	public void parse() {
		// load texture
		texturePath = tokens[tokens.length - 1];

		texture = ObjTextureLoader.getInstance().loadTexture(model.resources, texturePath);
	}
}
