/**
 * Easing curves in the (time, begin, change, duration) form of EasingFunction.
 */
public final class Easings {

    public static double linear(double t, double b, double c, double d) {
        return c * t / d + b;
    }

    public static double sineEaseOut(double t, double b, double c, double d) {
        return c * Math.sin(t / d * (Math.PI / 2)) + b;
    }

    public static double cubicEaseInOut(double t, double b, double c, double d) {
        t /= d / 2;
        if (t < 1) {
            return c / 2 * t * t * t + b;
        }
        t -= 2;
        return c / 2 * (t * t * t + 2) + b;
    }

    // plays the curve the given number of times within the duration, and keeps repeating it after
    public static EasingFunction repeat(EasingFunction easing, int times) {
        return (t, b, c, d) -> {
            double period = d / times;
            return easing.ease(t % period, b, c, period);
        };
    }

    private Easings() {
    }
}
