/*
 * Loads the material file named by tokens[1] from the model's resources and runs each of its lines
 * through a MaterialLineParser bound to the same model. Each line's statement is parsed and
 * applied at once, in file order, so a map_Kd line affects the material made current by the
 * preceding newmtl line. All the work happens in parse; apply does nothing.
 */
import dev.xdark.feder.IOUtil;
import dev.xdark.feder.function.Suppliers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.function.Supplier;

/**
 * Reads a material file and applies each of its lines to the model.
 *
 */
public class MaterialLibStatement extends LineStatement {

	private static final Supplier<char[]> charBufferSupplier = Suppliers.fastThreadLocal(IOUtil::newCharBuffer);

	private final WavefrontModel context;

	private final MaterialLineParser parser;

	public MaterialLibStatement(WavefrontModel context) {
		this.context = context;
		this.parser = new MaterialLineParser(context);
	}

	@Override
	public void apply(WavefrontModel context) {
	}

	@Override
	public void parse() {
		String materialFile = tokens[1];
		InputStream inputStream = context.resources.get(materialFile);

		if (inputStream == null) {
			Game.LOGGER.warn("Unable to parse material, file not found: {}", materialFile);
			return;
		}

		String line = null;
		try (BufferedReader mtlReader = IOUtil.toBufferedReader(inputStream, charBufferSupplier.get())) {
			while ((line = mtlReader.readLine()) != null) {
				LineStatement statement = parser.parseLine(line);
				statement.parse();
				statement.apply(context);
			}
		} catch (Exception ex) {
			// line keeps the last line read, so the log shows the line that failed; it is still
			// null if reading failed before the first line.
			Game.LOGGER.error("Could not parse material file on line {}", line, ex);
		}

	}
}
