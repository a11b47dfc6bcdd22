import java.util.HashMap;
import java.util.Map;

/**
 * Turns one line of a Wavefront file into the statement registered for its first token.
 */
public class ObjLineParser {
	protected WavefrontModel model;

	protected Map<String, LineStatement> parsers = new HashMap<>();

	/**
	 * Splits the line into tokens and returns the statement for its first token, with the tokens
	 * set. Blank lines, comments and unknown statements give a statement that does nothing.
	 */
	public LineStatement parseLine(String line) {
		String[] tokens = line.trim().split("\\s+");
		LineStatement statement = tokens[0].startsWith("#") ? parsers.get("#") : parsers.get(tokens[0]);
		if (statement == null) {
			statement = NoOpStatement.INSTANCE;
		}
		statement.setTokens(tokens);
		return statement;
	}
}
