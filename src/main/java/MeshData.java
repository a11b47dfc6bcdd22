/**
 * One mesh of a .bobj file: per vertex 4 position floats, 3 normal floats, 2 UV floats and up to 4
 * bone weights with their bone indices; three indices per triangle. owner is the file whose
 * skeleton the weights refer to.
 */
public class MeshData {
    public WorldState owner;
    public float[] positions;
    public float[] normals;
    public float[] uvs;
    public float[] weights;
    public int[] boneIndices;
    public int[] indices;
}
