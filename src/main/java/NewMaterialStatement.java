/**
 * Implements the "newmtl" statement. It creates a new material with the given
 * material name, adds it to the models materials and makes it the active
 * material.
 *
 */
public class NewMaterialStatement extends LineStatement {
	String materialName = "";

	public void apply(WavefrontModel model) {
		Material newMaterial = new Material(materialName);
		model.getMaterials().put(materialName, newMaterial);
		model.setCurrentMaterial(newMaterial);
	}

	public void parse() {
		// a line without a name gives an empty material name
		materialName = tokens.length < 2 ? "" : tokens[1];
	}
}
