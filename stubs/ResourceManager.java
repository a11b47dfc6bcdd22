// Stand-in of the host (Minecraft 1.8.9 client) resource manager (IResourceManager + IResource): opens assets/<domain>/<path> from the classpath.
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ResourceManager {
    public Resource getResource(ResourceLocation location) throws IOException {
        URL url = ResourceManager.class.getClassLoader().getResource("assets/" + location.domain + "/" + location.path);
        if (url == null) throw new FileNotFoundException(location.toString());
        return url::openStream;
    }

    public interface Resource {
        InputStream getInputStream() throws IOException;
    }
}
