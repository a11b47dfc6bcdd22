/**
 * Normalizes Euler angles by building the three axis rotations, multiplying them and decomposing
 * the product back, so the results fall in the asin and atan2 ranges.
 */
public final class RotationMath {

    public static EulerAngles normalizeXYZ(EulerAngles euler) {
        final Matrix3 rX = Matrix3.rotationX(euler.getAngleX());
        final Matrix3 rY = Matrix3.rotationY(euler.getAngleY());
        final Matrix3 rZ = Matrix3.rotationZ(euler.getAngleZ());
        // Given multiply's operand order, this product is rX times rZ times rY.
        return EulerAngles.fromRotationMatrixY(rY.multiply(rZ).multiply(rX));
    }

    public static EulerAngles normalizeZYX(EulerAngles euler) {
        final Matrix3 rX = Matrix3.rotationX(euler.getAngleX());
        final Matrix3 rY = Matrix3.rotationY(euler.getAngleY());
        final Matrix3 rZ = Matrix3.rotationZ(euler.getAngleZ());
        // Here the product is rX times rY times rZ.
        return EulerAngles.fromRotationMatrixZ(rZ.multiply(rY).multiply(rX));
    }

    private RotationMath() {}
}
