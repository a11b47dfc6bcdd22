/**
 * A 4x4 float matrix (mRC: row R, column C) for the skeleton: bind, offset, local and skinning
 * matrices. A new matrix is the identity. mul multiplies on the right (this = this * m).
 */
public class RenderPart {
    public float m00, m01, m02, m03;
    public float m10, m11, m12, m13;
    public float m20, m21, m22, m23;
    public float m30, m31, m32, m33;

    public RenderPart() {
        this.setIdentity();
    }

    public RenderPart(RenderPart m) {
        this.set(m);
    }

    public void set(RenderPart m) {
        this.set(m.toArray());
    }

    public void set(float[] a) {
        m00 = a[0];  m01 = a[1];  m02 = a[2];  m03 = a[3];
        m10 = a[4];  m11 = a[5];  m12 = a[6];  m13 = a[7];
        m20 = a[8];  m21 = a[9];  m22 = a[10]; m23 = a[11];
        m30 = a[12]; m31 = a[13]; m32 = a[14]; m33 = a[15];
    }

    public float[] toArray() {
        return new float[] {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
    }

    public void setIdentity() {
        this.set(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    public void mul(RenderPart m) {
        float[] a = this.toArray(), b = m.toArray(), r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                r[row * 4 + col] = a[row * 4] * b[col] + a[row * 4 + 1] * b[4 + col] + a[row * 4 + 2] * b[8 + col] + a[row * 4 + 3] * b[12 + col];
            }
        }
        this.set(r);
    }

    /**
     * Inverts in place by Gauss-Jordan elimination with partial pivoting; a singular matrix is left
     * unchanged.
     */
    public void invert() {
        float[] a = this.toArray(), inv = new float[16];
        for (int i = 0; i < 4; i++) inv[i * 5] = 1;
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col])) pivot = row;
            }
            if (a[pivot * 4 + col] == 0) return;
            for (int k = 0; k < 4; k++) {
                float t = a[col * 4 + k]; a[col * 4 + k] = a[pivot * 4 + k]; a[pivot * 4 + k] = t;
                t = inv[col * 4 + k]; inv[col * 4 + k] = inv[pivot * 4 + k]; inv[pivot * 4 + k] = t;
            }
            float d = a[col * 4 + col];
            for (int k = 0; k < 4; k++) {
                a[col * 4 + k] /= d;
                inv[col * 4 + k] /= d;
            }
            for (int row = 0; row < 4; row++) {
                float f = a[row * 4 + col];
                if (row == col || f == 0) continue;
                for (int k = 0; k < 4; k++) {
                    a[row * 4 + k] -= f * a[col * 4 + k];
                    inv[row * 4 + k] -= f * inv[col * 4 + k];
                }
            }
        }
        this.set(inv);
    }

    /** Sets this matrix to a rotation of the given radians about X. */
    public void rotX(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        this.set(new float[] {1, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0, 0, 0, 0, 1});
    }

    /** Sets this matrix to a rotation of the given radians about Y. */
    public void rotY(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        this.set(new float[] {c, 0, s, 0, 0, 1, 0, 0, -s, 0, c, 0, 0, 0, 0, 1});
    }

    /** Sets this matrix to a rotation of the given radians about Z. */
    public void rotZ(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        this.set(new float[] {c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** p = this * p, all four components. */
    public void transformPoint(Tuple4f p) {
        p.set(m00 * p.x + m01 * p.y + m02 * p.z + m03 * p.w,
              m10 * p.x + m11 * p.y + m12 * p.z + m13 * p.w,
              m20 * p.x + m21 * p.y + m22 * p.z + m23 * p.w,
              m30 * p.x + m31 * p.y + m32 * p.z + m33 * p.w);
    }

    /** n = upper 3x3 of this * n (no translation). */
    public void transformNormal(Vector3 n) {
        n.set(m00 * n.x + m01 * n.y + m02 * n.z,
              m10 * n.x + m11 * n.y + m12 * n.z,
              m20 * n.x + m21 * n.y + m22 * n.z);
    }
}
