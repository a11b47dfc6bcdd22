/*
 * Builds renderer sources from a type keyword, path, format and hash, choosing a file, download,
 * builtin or empty layer. createFromSource wraps that result in FailSafeSource, while streams go
 * to a ModelSourceLoader.
 */
import java.io.InputStream;
import java.nio.file.Paths;

public final class RendererFactory {

	public static Chainable createFromSource(String type, String path, String format, String hash) {
		return new FailSafeSource(createFromSourceType(type, path, format, hash));
	}

	public static Chainable createFromStream(InputStream stream, String bundleName) {
		return new ModelSourceLoader(stream, bundleName);
	}

	public static Chainable createFromSourceType(String type, String path, String format, String hash) {
		return switch (type) {
			// The hash is used only by the url case.
			case "file" -> new FileModel(Paths.get(path), format);
			case "url" -> new ModelDownloader(path, format, hash);
			case "builtin" -> new BuiltinModel(path);
			case "none" -> NullLayer.INSTANCE;
			// Unknown types log a warning and fall back to the empty layer; a null type still
			// throws from the switch.
			default -> {
				Game.LOGGER.warn("Unknown renderer source {} for {}/{}", type, path, format);
				yield NullLayer.INSTANCE;
			}
		};
	}

	private RendererFactory() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
