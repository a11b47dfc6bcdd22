/**
 * Blends a into b by the fraction x.
 */
public interface Interpolation {
    Interpolation LINEAR = Interpolations::lerp;

    float interpolate(float a, float b, float x);
}
