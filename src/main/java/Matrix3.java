/*
 * Builds 3x3 rotations about each axis and multiplies them, keeping nine doubles in one array
 * where get(row, col) reads index row + col * 3. The constructor takes values in that storage
 * order, so each line written in the rotation factories becomes a column; for example,
 * rotationZ(angle) has get(0, 1) equal to sin(angle).
 */
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public final class Matrix3 {

    /**
     * Every instance built here gets nine entries, stored column by column, and the array passed
     * in is kept as it is.
     */
    private final double[] values;

    private Matrix3(double... values) {
        this.values = values;
    }

    public static Matrix3 rotationX(double angle) {
        final double zinXout = cos(angle);
        final double zinYout = -sin(angle);
        final double zoutXin = sin(angle);
        final double zoutYin = cos(angle);
        return new Matrix3(
                1,  0,       0,
                0,  zinXout, zinYout,
                0,  zoutXin, zoutYin
        );
    }

    public static Matrix3 rotationY(double angle) {
        final double xinXout = cos(angle);
        final double xinZout = sin(angle);
        final double xoutZin = -sin(angle);
        final double xoutXin = cos(angle);
        return new Matrix3(
                xinXout, 0, xinZout,
                0,       1, 0,
                xoutZin, 0, xoutXin
        );
    }

    public static Matrix3 rotationZ(double angle) {
        final double xinXout = cos(angle);
        final double xinYout = -sin(angle);
        final double xoutXin = sin(angle);
        final double xoutYin = cos(angle);
        return new Matrix3(
                xinXout, xinYout, 0,
                xoutXin, xoutYin, 0,
                0,       0,       1
        );
    }

    public Matrix3 multiply(Matrix3 rhs) {
        final Matrix3 res = new Matrix3(new double[3 * 3]);
        for(int i = 0; i != 3; ++i) {
            for(int j = 0; j != 3; ++j) {
                double sum = 0;
                for(int k = 0; k != 3; ++k) {
                    // The term is rhs(i, k) times this(k, j), so a.multiply(b) yields b times a in
                    // get indexing, which fixes the order of the chained products in RotationMath.
                    sum += this.get(k, j) * rhs.get(i, k);
                }
                res.set(i, j, sum);
            }
        }
        return res;
    }

    private void set(int row, int col, double value) {
        values[row + col * 3] = value;
    }

    public double get(int row, int col) {
        return values[row + col * 3];
    }

    /**
     * Prints in storage order, so each printed line is one column as read by get.
     */
    public void print() {
        System.out.println();
        System.out.println("[" + values[0] + ", " + values[1] + ", " + values[2]);
        System.out.println(values[3] + ", " + values[4] + ", " + values[5]);
        System.out.println(values[6] + ", " + values[7] + ", " + values[8] + "]");
    }
}
