import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the .bobj player body models: text lines like OBJ, plus a skeleton and animations.
 * <pre>
 * bone NAME PARENT|- TAILX TAILY TAILZ M00 M01 .. M33   (bind matrix, row by row; bones in parent-first order)
 * o NAME                                               (starts a mesh)
 * v X Y Z / vt U V / vn X Y Z                          (as in OBJ; indices count from 1 over the whole file)
 * vw BONE WEIGHT [BONE WEIGHT ..]                      (up to 4 weights of the last v)
 * f V/VT/VN V/VT/VN V/VT/VN                            (a triangle of the current mesh)
 * anim NAME LENGTH                                     (starts an animation, length in ticks)
 * key BONE location|rotation|scale AXIS TIME VALUE     (a key of the current animation, times ascending; rotations in radians)
 * </pre>
 * Lines starting with # and blank lines are skipped.
 */
public class ModelLoader {
    public static WorldState load(InputStream in) {
        WorldState state = new WorldState();
        List<float[]> v = new ArrayList<>(), vt = new ArrayList<>(), vn = new ArrayList<>();
        List<float[]> vw = new ArrayList<>();
        Map<String, List<int[]>> faces = new HashMap<>();
        List<int[]> mesh = null;
        Animation animation = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] t = line.trim().split("\\s+");
                switch (t[0]) {
                    case "bone": {
                        float[] m = new float[16];
                        for (int i = 0; i < 16; i++) m[i] = Float.parseFloat(t[6 + i]);
                        RenderPart matrix = new RenderPart();
                        matrix.set(m);
                        Vector3 tail = new Vector3(Float.parseFloat(t[3]), Float.parseFloat(t[4]), Float.parseFloat(t[5]));
                        state.skeleton.addPart(new SceneNode(state.skeleton.parts.size(), t[1], t[2].equals("-") ? "" : t[2], tail, matrix));
                        break;
                    }
                    case "o":
                        mesh = faces.computeIfAbsent(t[1], k -> new ArrayList<>());
                        break;
                    case "v":
                        v.add(floats(t, 1, 3));
                        vw.add(new float[8]);
                        break;
                    case "vt":
                        vt.add(floats(t, 1, 2));
                        break;
                    case "vn":
                        vn.add(floats(t, 1, 3));
                        break;
                    case "vw": {
                        float[] w = vw.get(vw.size() - 1);
                        for (int i = 0; i < 4 && 2 + 2 * i < t.length; i++) {
                            w[i] = state.skeleton.partsByKey.get(t[1 + 2 * i]).layer;
                            w[4 + i] = Float.parseFloat(t[2 + 2 * i]);
                        }
                        break;
                    }
                    case "f":
                        for (int i = 1; i <= 3; i++) {
                            String[] c = t[i].split("/");
                            mesh.add(new int[] {Integer.parseInt(c[0]) - 1, Integer.parseInt(c[1]) - 1, Integer.parseInt(c[2]) - 1});
                        }
                        break;
                    case "anim":
                        animation = new Animation();
                        animation.length = Float.parseFloat(t[2]);
                        state.textures.put(t[1], animation);
                        break;
                    case "key": {
                        String bone = t[1], property = t[2];
                        int axis = Integer.parseInt(t[3]);
                        List<Layer> layers = animation.getChannels(bone);
                        Layer layer = layers.stream().filter(l -> l.property.equals(property) && l.axis == axis).findFirst().orElse(null);
                        if (layer == null) {
                            layer = new Layer(property, axis);
                            layers.add(layer);
                        }
                        layer.keyframes.add(new Keyframe(Float.parseFloat(t[4]), Float.parseFloat(t[5])));
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, List<int[]>> entry : faces.entrySet()) {
            state.meshes.put(entry.getKey(), buildMesh(state, entry.getValue(), v, vt, vn, vw));
        }
        return state;
    }

    private static float[] floats(String[] t, int from, int count) {
        float[] f = new float[count];
        for (int i = 0; i < count; i++) f[i] = Float.parseFloat(t[from + i]);
        return f;
    }

    private static MeshData buildMesh(WorldState owner, List<int[]> corners, List<float[]> v, List<float[]> vt, List<float[]> vn, List<float[]> vw) {
        int n = corners.size();
        MeshData data = new MeshData();
        data.owner = owner;
        data.positions = new float[n * 4];
        data.normals = new float[n * 3];
        data.uvs = new float[n * 2];
        data.weights = new float[n * 4];
        data.boneIndices = new int[n * 4];
        data.indices = new int[n];
        for (int i = 0; i < n; i++) {
            int[] c = corners.get(i);
            float[] p = v.get(c[0]), uv = vt.get(c[1]), normal = vn.get(c[2]), w = vw.get(c[0]);
            System.arraycopy(p, 0, data.positions, i * 4, 3);
            data.positions[i * 4 + 3] = 1;
            System.arraycopy(normal, 0, data.normals, i * 3, 3);
            System.arraycopy(uv, 0, data.uvs, i * 2, 2);
            for (int b = 0; b < 4; b++) {
                data.boneIndices[i * 4 + b] = (int) w[b];
                data.weights[i * 4 + b] = w[4 + b];
            }
            data.indices[i] = i;
        }
        return data;
    }

    /**
     * Adds the bones, meshes and animations of source to target (what target already names is
     * kept); the meshes' bone indices are moved to the target skeleton.
     */
    public static void merge(WorldState target, WorldState source) {
        int[] remap = new int[source.skeleton.parts.size()];
        for (SceneNode node : source.skeleton.parts) {
            SceneNode existing = target.skeleton.partsByKey.get(node.name);
            if (existing == null) {
                existing = new SceneNode(target.skeleton.parts.size(), node.name, node.description, node.size, node.sourceMatrix);
                target.skeleton.addPart(existing);
            }
            remap[node.layer] = existing.layer;
        }
        for (Map.Entry<String, MeshData> entry : source.meshes.entrySet()) {
            MeshData mesh = entry.getValue();
            mesh.owner = target;
            mesh.boneIndices = Arrays.stream(mesh.boneIndices).map(i -> remap.length == 0 ? i : remap[i]).toArray();
            target.meshes.putIfAbsent(entry.getKey(), mesh);
        }
        source.textures.forEach(target.textures::putIfAbsent);
    }
}
