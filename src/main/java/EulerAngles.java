/*
 * Holds three rotation angles in radians and converts them to and from degrees. The two
 * fromRotationMatrix factories recover the angles from a Matrix3 by reading single entries through
 * get, using asin for one bounded angle and atan2 for the other two. When the tested entry is at
 * or beyond plus or minus one, the decomposition is not unique, so angleX is set to zero and the
 * asin angle to plus or minus PI/2.
 */
import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public final class EulerAngles {

    /**
     * These fields are not final so the matrix factories can fill in a zeroed instance; no method
     * outside the class changes them.
     */
    private double angleX;
    private double angleY;
    private double angleZ;

    private EulerAngles(double angleX, double angleY, double angleZ) {
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }

    public static EulerAngles fromRadians(double x, double y, double z) {
        return new EulerAngles(x, y, z);
    }

    /**
     * The angles are stored in radians, so fromDegrees(180, 0, 0) gives getAngleX() equal to PI.
     */
    public static EulerAngles fromDegrees(double x, double y, double z) {
        return new EulerAngles(
                toRadians(x),
                toRadians(y),
                toRadians(z));
    }

    public double getAngleX() {
        return angleX;
    }

    public double getAngleY() {
        return angleY;
    }

    public double getAngleZ() {
        return angleZ;
    }

    public double getDegreesX() {
        return toDegrees(angleX);
    }

    public double getDegreesY() {
        return toDegrees(angleY);
    }

    public double getDegreesZ() {
        return toDegrees(angleZ);
    }

    public static EulerAngles fromRotationMatrixY(Matrix3 rotationMatrix) {
        final EulerAngles angl = new EulerAngles(0.0, 0.0, 0.0);
        // Entries of exactly 1.0 or more, including values pushed past 1 by rounding, fall to the
        // outer else. NaN goes there too, because every comparison with it is false.
        if (rotationMatrix.get(0, 2) < 1.0) {
            if (rotationMatrix.get(0, 2) > -1.0) {
                // This is the most common case
                angl.angleY = asin(-rotationMatrix.get(0, 2));
                angl.angleZ = atan2(rotationMatrix.get(0, 1), rotationMatrix.get(0, 0));
                angl.angleX = atan2(rotationMatrix.get(1, 2), rotationMatrix.get(2, 2));
            } else {
                // Non-unique solution
                angl.angleY = PI / 2;
                angl.angleZ = -atan2(-rotationMatrix.get(2, 1), rotationMatrix.get(1, 1));
                angl.angleX = 0;
            }
        } else {
            // Non-unique solution
            angl.angleY = -PI / 2;
            angl.angleZ = atan2(-rotationMatrix.get(2, 1), rotationMatrix.get(1, 1));
            angl.angleX = 0;
        }
        return angl;
    }

    public static EulerAngles fromRotationMatrixZ(Matrix3 rotationMatrix) {
        final EulerAngles angl = new EulerAngles(0.0, 0.0, 0.0);
        // This uses the same branches as fromRotationMatrixY but tests entry (0, 1) and reverses
        // the asin sign, so angleZ is the bounded angle.
        if (rotationMatrix.get(0, 1) < 1.0) {
            if (rotationMatrix.get(0, 1) > -1.0) {
                // This is the most common case
                angl.angleZ = asin(rotationMatrix.get(0, 1));
                angl.angleY = atan2(-rotationMatrix.get(0, 2), rotationMatrix.get(0, 0));
                angl.angleX = atan2(-rotationMatrix.get(2, 1), rotationMatrix.get(1, 1));
            } else {
                // Non-unique solution
                angl.angleZ = -PI / 2;
                angl.angleY = -atan2(rotationMatrix.get(1, 2), rotationMatrix.get(2, 2));
                angl.angleX = 0;
            }
        } else {
            // Non-unique solution
            angl.angleZ = PI / 2;
            angl.angleY = atan2(rotationMatrix.get(1, 2), rotationMatrix.get(2, 2));
            angl.angleX = 0;
        }
        return angl;
    }
}
