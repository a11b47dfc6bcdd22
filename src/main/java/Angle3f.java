/**
 * Three rotation angles in degrees (about x, y and z).
 */
public class Angle3f extends Vector3f {
    public Angle3f() {
    }

    public Angle3f(float x, float y, float z) {
        super(x, y, z);
    }

    @Override
    public Angle3f copy() {
        return new Angle3f(this.x, this.y, this.z);
    }

    public void applyRotation() {
        GlState.rotate(this.z, 0.0F, 0.0F, 1.0F);
        GlState.rotate(this.y, 0.0F, 1.0F, 0.0F);
        GlState.rotate(this.x, 1.0F, 0.0F, 0.0F);
    }
}
