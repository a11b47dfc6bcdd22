import java.io.InputStream;
import java.nio.file.Paths;

public final class RendererFactory {

	public static Chainable createFromSource(String type, String fileName, String modelName, String modelUrl) {
		return new FailSafeSource(createFromSourceType(type, fileName, modelName, modelUrl));
	}

	public static Chainable createFromStream(InputStream stream, String bundleName) {
		return new ModelSourceLoader(stream, bundleName);
	}

	public static Chainable createFromSourceType(String type, String fileName, String modelName, String modelUrl) {
		return switch (type) {
			case "file" -> new FileModel(Paths.get(fileName), modelName);
			case "url" -> new ModelDownloader(fileName, modelName, modelUrl);
			case "builtin" -> new BuiltinModel(fileName);
			case "none" -> NullLayer.INSTANCE;
			default -> {
				Game.LOGGER.warn("Unknown renderer source {} for {}/{}", type, fileName, modelName);
				yield NullLayer.INSTANCE;
			}
		};
	}

	private RendererFactory() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
