// Stand-in of the host (Minecraft client) vector class Vec3: a mutable double vector; the
// arithmetic changes this vector and returns it.
public class Vec3 {
    public double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 copy() {
        return new Vec3(x, y, z);
    }

    public Vec3 add(Vec3 other) {
        x += other.x;
        y += other.y;
        z += other.z;
        return this;
    }

    public Vec3 subtract(Vec3 other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    public Vec3 scale(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public double distanceTo(double x, double y, double z) {
        double dx = x - this.x, dy = y - this.y, dz = z - this.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // Angle of the horizontal part in degrees, measured from the x axis towards the z axis.
    public double getYaw() {
        return Math.toDegrees(Math.atan2(z, x));
    }
}
