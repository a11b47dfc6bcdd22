/*
 * A three-component double vector that adds Euclidean, squared, Manhattan and Chebyshev distances
 * and a conversion from homogeneous four-component coordinates, with storage and copying left to
 * the Vector superclass.
 */
import java.io.Serializable;

public class Point3d extends Vector implements Serializable {
   /**
    * A fixed serialVersionUID keeps serialized instances readable across rebuilds as long as the
    * fields stay the same.
    */
   static final long serialVersionUID = 5718062286069042927L;

   public Point3d(double x, double y, double z) {
      super(x, y, z);
   }

   public Point3d(double[] v) {
      super(v);
   }

   public Point3d(Point3d v1) {
      super(v1);
   }

   public Point3d(Transform3 v1) {
      super(v1);
   }

   public Point3d(ReadableVector3 v1) {
      super(v1);
   }

   public Point3d(Vector v1) {
      super(v1);
   }

   public Point3d() {
   }

   /**
    * Skips the square root, so it is cheaper for comparisons: (1,2,3) against (4,6,3) gives 9+16+0
    * = 25.
    */
   public final double distanceSquared(Point3d vec) {
      double dx = this.x - vec.x;
      double dy = this.y - vec.y;
      double dz = this.z - vec.z;
      return dx * dx + dy * dy + dz * dz;
   }

   /**
    * For the same pair, this is sqrt(25) = 5.
    */
   public final double distance(Point3d vec) {
      return Math.sqrt(this.distanceSquared(vec));
   }

   /**
    * For (1,2,3) against (4,6,3), this is 3+4+0 = 7.
    */
   public final double manhattanDistance(Point3d vec) {
      return Math.abs(this.x - vec.x) + Math.abs(this.y - vec.y) + Math.abs(this.z - vec.z);
   }

   /**
    * Takes the largest per-axis difference, which is 4 for the same pair.
    */
   public final double chebyshevDistance(Point3d vec) {
      return Math.max(Math.max(Math.abs(this.x - vec.x), Math.abs(this.y - vec.y)), Math.abs(this.z - vec.z));
   }

   /**
    * Divides x, y and z by w using a single reciprocal: (2,4,6,2) becomes (1,2,3). A w of zero
    * gives infinite or NaN components.
    */
   public final void homogenize(Vector4 v1) {
      double rw = 1.0 / v1.w;
      this.x = v1.x * rw;
      this.y = v1.y * rw;
      this.z = v1.z * rw;
   }
}
