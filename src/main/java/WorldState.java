import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content of one .bobj file: its skeleton, its meshes and its animations (textures, by name).
 */
public class WorldState {
    public ModelGroup skeleton = new ModelGroup("skeleton");
    public Map<String, MeshData> meshes = new LinkedHashMap<>();
    public Map<String, Animation> textures = new LinkedHashMap<>();

    public Animation lookup(String name) {
        return this.textures.get(name);
    }
}
