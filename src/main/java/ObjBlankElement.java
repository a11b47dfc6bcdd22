/**
 * Statement for comment lines ("#"): nothing to parse or apply.
 */
public class ObjBlankElement extends LineStatement {

	public void parse() {
	}

	public void apply(WavefrontModel model) {
	}
}
