/**
 * Fills the keyword table inherited from ObjLineParser for material files: newmtl creates and
 * selects a material, map_Kd loads a texture for the current material, # lines are blank, and Ka,
 * Kd, Ks, Ns and map_Ka are ignored.
 */
public class MaterialLineParser extends ObjLineParser {

	public MaterialLineParser(WavefrontModel model) {
		this.model = model;

		parsers.put("newmtl", new NewMaterialStatement());

		parsers.put("Ka", NoOpStatement.INSTANCE);
		parsers.put("Kd", NoOpStatement.INSTANCE);
		parsers.put("Ks", NoOpStatement.INSTANCE);
		parsers.put("Ns", NoOpStatement.INSTANCE);
		parsers.put("map_Ka", NoOpStatement.INSTANCE);

		parsers.put("map_Kd", new TextureMapStatement(model));

		// Add a blank element
		parsers.put("#", new ObjBlankElement());
	}

}
