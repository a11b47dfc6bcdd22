/**
 * One polygon of a model: per vertex its position (x, y, z), texture coordinate (u, v) and
 * normal (x, y, z; null when the model gives none).
 */
public final class Face {
    public final float[] positions;
    public final float[] uvs;
    public final float[] normals;

    public Face(float[] positions, float[] uvs, float[] normals) {
        this.positions = positions;
        this.uvs = uvs;
        this.normals = normals;
    }

    public Face translated(int x, int y, int z) {
        float[] moved = this.positions.clone();
        for (int i = 0; i < moved.length; i += 3) {
            moved[i] += x;
            moved[i + 1] += y;
            moved[i + 2] += z;
        }
        return new Face(moved, this.uvs, this.normals);
    }
}
