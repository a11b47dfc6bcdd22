/*
 * Reads a model from a file in the given format on first draw, caches it and delegates drawing to
 * it. An IOException is logged and NullLayer is cached instead, so a failed load is not retried on
 * later frames.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Logger;

public class FileModel implements Chainable {
    public final Path path;
    public final String format;
    /**
     * Public and mutable: setting it back to null makes the next apply read the file again.
     */
    public Chainable loaded;

    @Override
    public void apply(float tickDelta, ModelParams args) {
        Chainable target = this.loaded;
        if (target == null) {
            try {
                target = new ModelSourceLoader(Files.newInputStream(this.path), this.format);
            } catch (IOException exception) {
                ((Logger) Game.LOGGER).warn("Could not load model {}", this.path, exception);
                target = NullLayer.INSTANCE;
            }
            this.loaded = target;
        }
        target.apply(tickDelta, args);
    }

    @Override
    public Chainable getNext() {
        var target = this.loaded;
        // Returns itself until the first apply has filled the cache.
        return target == null ? this : target;
    }

    public FileModel(Path path, String format) {
        this.path = path;
        this.format = format;
    }
}
