/**
 * An easing curve in the (time, begin, change, duration) form.
 */
public interface EasingFunction {
    double ease(double t, double b, double c, double d);
}
