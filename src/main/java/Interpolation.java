/**
 * Blends a into b by the fraction x.
 */
public interface Interpolation {
    Interpolation LINEAR = InterpolationKt::lerp;

    float interpolate(float a, float b, float x);
}
