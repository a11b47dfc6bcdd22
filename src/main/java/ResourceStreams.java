import java.io.InputStream;

public final class ResourceStreams {
    private ResourceStreams() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Helper method to open a resource stream relative to this class.
     * 
     * @param path The path to the resource
     * @return An input stream for the resource, or null if it is not found
     */
    public static InputStream openResource(String path) {
        return ResourceStreams.class.getResourceAsStream(path);
    }

    /**
     * Helper method to open a resource stream from the game's resource manager.
     * Any failure while opening is rethrown unchanged, without being declared.
     * 
     * @param loc The resource location to open
     * @return An input stream for the resource
     */
    public static InputStream openResource(ResourceLocation loc) {
        try {
            return Game.getInstance().getResources().getResource(loc).getInputStream();
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
