import java.io.InputStream;
import java.util.Map;

/**
 * Reads a model from a stream by its format: "wavefront" (a zip of OBJ, MTL and textures),
 * "bedrock" (a zip of an animated model, its animations and textures), "tabula" (a Tabula
 * project zip) and "tc2" (a TC2 project). Until the model is read it draws nothing; a model that
 * fails to load draws nothing.
 */
public class ModelSourceLoader extends DeferredLayer {

    public ModelSourceLoader(InputStream stream, String format) {
        super(load(stream, format));
    }

    private static Promise<Chainable> load(InputStream stream, String format) {
        return new Promise<>((accept, reject) -> {
            switch (format) {
                case "tabula" -> accept.accept(ProjectZipLoader.load(stream));
                case "tc2" -> accept.accept(Tc2ProjectLoader.load(stream));
                case "wavefront", "bedrock" -> ZipLoader.readZipEntries(stream).peek(entries -> {
                    Map<String, InputStream> files = ByteStreamMaps.toByteStreams(entries);
                    accept.accept(format.equals("wavefront") ? new WavefrontModel(files) : AnimationLoader.loadAnimation(files));
                }).onError(reject);
                default -> reject.accept(new IllegalArgumentException("Unknown model format " + format));
            }
        });
    }
}
