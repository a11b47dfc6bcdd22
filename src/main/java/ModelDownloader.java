/*
 * Supplies a model layer that is loaded lazily and then stands in for this object. The first apply
 * call starts the load: a cached file named after the hash is read at once, and otherwise the file
 * is downloaded and saved on the scheduler's executor. Later calls forward to whatever delegate is
 * set. The background task writes delegate while the render thread reads it.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class ModelDownloader implements Chainable {
    /**
     * Resolved once when the class loads, so a Game instance must already exist at that point.
     */
    private static final Path cacheDir = Game.getInstance().gameDirectory.toPath().resolve("cache/p13n");

    public final String url;
    public final String format;
    public final String hash;

    /**
     * Null means loading has not started. NullLayer covers both loading in progress and a failed
     * load. A ModelSourceLoader is set once the bytes are available. The field is volatile so that
     * a write from the download thread is seen by apply and getNext.
     */
    public volatile Chainable delegate;

    public ModelDownloader(String url, String format, String hash) {
        this.url = url;
        this.format = format;
        this.hash = hash;
    }

    /**
     * For example, digest "abc123" gives "a/b/c/abc123.model". A digest shorter than three chars
     * makes charAt throw.
     */
    private String modelPath(String digest) {
        // Nest the file under one directory for each of the first three chars of the hash
        return String.format("%s/%s/%s/%s.model", digest.charAt(0), digest.charAt(1), digest.charAt(2), digest);
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        if (delegate == null) {
            // Set a placeholder layer so the load is only started once
            delegate = NullLayer.INSTANCE;

            try {
                // Check if file is present in cache
                Path path = cacheDir.resolve(modelPath(hash));
                // On a cache hit the model loads on the calling thread, so the next call can draw
                // it.
                if (Files.isRegularFile(path)) {
                    byte[] bytes = ModelFiles.read(path, hash);
                    delegate = new ModelSourceLoader(new ByteArrayInputStream(bytes), format);
                } else {
                    // On a cache miss apply returns at once, and frames draw NullLayer until the
                    // download replaces it.
                    Scheduler.executor.execute(() -> {
                        try {
                            Game.LOGGER.info("Downloading model: {}", hash);

                            try (InputStream is = HttpUtil.open(url)) {
                                Game.LOGGER.info("Download complete, saving to file");

                                byte[] bytes = ModelFiles.write(path, hash, is);
                                delegate = new ModelSourceLoader(new ByteArrayInputStream(bytes), format);
                            }
                        } catch (Exception e) {
                            // The delegate stays NullLayer because it is no longer null, so the
                            // download is never retried.
                            Game.LOGGER.warn("Could not load model", e);
                        }
                    });
                }
            } catch (Exception e) {
                // The placeholder is already set, so a later call does not retry this load either.
                throw new RuntimeException(e);
            }
        } else {
            delegate.apply(partialTicks, params);
        }
    }

    @Override
    public Chainable getNext() {
        // Returns this before the first apply, and the current delegate after it.
        return this.delegate == null? this : this.delegate;
    }
}
