import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A loaded body model: its .bobj content (library: skeleton, meshes, animations) and, once built,
 * one GL mesh per mesh of the content.
 */
public class Model2 {
    public final String name;
    public final WorldState library;
    public final Map<String, BufferedMesh> meshes = new LinkedHashMap<>();

    public Model2(String name, WorldState library) {
        this.name = name;
        this.library = library;
    }

    /** Uploads the meshes; needs the GL context. */
    public void build() {
        for (Map.Entry<String, MeshData> entry : this.library.meshes.entrySet()) {
            this.meshes.put(entry.getKey(), new BufferedMesh(this, entry.getKey(), entry.getValue()));
        }
    }
}
