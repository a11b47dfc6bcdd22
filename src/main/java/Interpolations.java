/**
 * Provides scalar interpolation helpers in float and double overloads: linear interpolation,
 * Catmull-Rom and cubic curves through four samples, a cubic Bézier with a numeric inverse, and
 * trapezoid fade weights. The angle variants first wrap each input with MathHelper.wrapDegrees.
 * They then pass the inputs through nearestAngle in sequence, which shifts each point by a full
 * turn when needed so it lies within 180 degrees of the one before it. The plain curve then
 * crosses the wrap point without taking the long way round. bezier is the forward curve that
 * solveForT searches when it inverts it.
 */
public class Interpolations {

    
    /**
     * Unclamped, so a t outside 0..1 extrapolates; start 10, end 20 and t 0.25 give 12.5.
     */
    public static float lerp(float start, float end, float t) {return start + (end - start) * t;}
    
    public static float lerpAngle(float start, float end, float t) {
        start = MathHelper.wrapDegrees(start);
        end = MathHelper.wrapDegrees(end);
        // Wrapping both angles and then unwrapping end against start makes 170 to -170 at t 0.5
        // yield 180 instead of 0.
        float nearEnd = nearestAngle(start, end);
        return lerp(start, nearEnd, t);
    }
    
    public static double catmullRom(double v0, double v1, double v2, double v3, double t) {
        // Horner form of the Catmull-Rom segment between v1 and v2: t 0 gives v1, and at t 1 the
        // coefficients sum to exactly v2, so v0 and v3 only shape the tangents.
        return (((-0.5 * v0 + 1.5 * v1 - 1.5 * v2 + 0.5 * v3) * t + 
                 (v0 - 2.5 * v1 + 2.0 * v2 - 0.5 * v3)) * t + 
                (-0.5 * v0 + 0.5 * v2)) * t + 
               v1;
    }
    
    public static double catmullRomAngle(
        float p0, 
        float p1, 
        float p2, 
        float p3, 
        float t
    ) {
        p0 = MathHelper.wrapDegrees(p0);
        p1 = MathHelper.wrapDegrees(p1);
        p2 = MathHelper.wrapDegrees(p2);
        p3 = MathHelper.wrapDegrees(p3);
        // Each point is unwrapped against the already unwrapped point before it, so the chain 170,
        // -170, -150 becomes 170, 190, 210; p0 itself stays in wrapped form.
        float near1 = nearestAngle(p0, p1);
        float near2 = nearestAngle(near1, p2);
        float near3 = nearestAngle(near2, p3);
        return catmullRom(p0, near1, near2, near3, t);
    }
    
    public static float cubicPolynomial(
        float p0, 
        float p1, 
        float p2, 
        float p3, 
        float t
    ) {
        // These coefficients pass through p1 at t 0 and p2 at t 1; with inputs 0, 1, 2, 3 they are
        // a 2, b -3, c 2, d 1, and t 0.5 gives 1.5.
        float a = p3 - p2 - p0 + p1;
        float b = p0 - p1 - a;
        float c = p2 - p0;
        float d = p1;
        
        return ((a * t + b) * t + c) * t + d;
    }
    
    public static float cubicAngle(
        float p0, 
        float p1, 
        float p2, 
        float p3, 
        float t
    ) {
        p0 = MathHelper.wrapDegrees(p0);
        p1 = MathHelper.wrapDegrees(p1);
        p2 = MathHelper.wrapDegrees(p2);
        p3 = MathHelper.wrapDegrees(p3);
        float near1 = nearestAngle(p0, p1);
        float near2 = nearestAngle(near1, p2);
        float near3 = nearestAngle(near2, p3);
        return cubicPolynomial(p0, near1, near2, near3, t);
    }
    
    public static float solveForT(float p1, float p2, float result, float precision) {
        float p0 = 0;
        float p3 = 1;
        // The curve runs from 0 to 1, so result doubles as the first guess for t; with controls
        // 1/3 and 2/3 the curve is the identity and the loop never runs.
        float tc = result;
        float tr = bezier(p0, p1, p2, p3, tc);
        float step = Math.copySign(0.10F, result - tr);
        while (Math.abs(result - tr) > precision) {
            float ls = step;
            tc += step;
            tr = bezier(p0, p1, p2, p3, tc);
            // When the remaining error points against the current step, the search has overshot,
            // so the step reverses and shrinks to a quarter: 0.1 becomes -0.025.
            if (Math.copySign(step, result - tr) != ls) {
                step *= -0.25F;
            }
        }
        return tc;
    }
    
    public static float inverseLerp(float p1, float p2, float result) {
        // The fixed tolerance of 0.0005 applies to the curve value, not to t.
        return solveForT(p1, p2, result, 5e-4F);
    }
    
    public static float bezier(float p0, float p1, float p2, float p3, float t) {
        // De Casteljau evaluation: three lerps between neighbouring controls, two lerps between
        // those results, then one final lerp.
        float f0 = lerp(p0, p1, t), f1 = lerp(p1, p2, t), f2 = lerp(p2, p3, t);
        return lerp(lerp(f0, f1, t), lerp(f1, f2, t), t);
    }
    
    public static float nearestAngle(float base, float in) {
        float delta = base - in;
        // Only differences beyond half a turn change; base 170 and in -170 give a delta of 340, so
        // in becomes 170 + 20 = 190.
        if (delta > 180f || delta < -180f)
            in = base + Math.copySign((360f - Math.abs(delta)), delta);
        return in;
    }
    
    public static float fadeWeight(float t, float duration, float fade) {
        // Ramps up over the first fade units and down over the last; duration 10 and fade 2 give
        // 0.5 at t 1 and at t 9, and 1 between 2 and 8.
        return trapezoidWeight(t, 0, fade, duration - fade, duration);
    }
    
    public static float trapezoidWeight(float x, float start, float fadeIn, float fadeOut, float end) {
        if ((x < start || x > end)) return 0f;
        if (x < fadeIn) 
            return (x - start) / (fadeIn - start);
        else if (x > fadeOut) 
            return 1f - (x - fadeOut) / (end - fadeOut);
        return 1f;
    }
    
    public static double lerp(double start, double end, double t) {return start + (end - start) * t;}
    
    public static double lerpAngle(double start, double end, double t) {
        start = MathHelper.wrapDegrees(start);
        end = MathHelper.wrapDegrees(end);
        double nearEnd = nearestAngle(start, end);
        return lerp(start, nearEnd, t);
    }
    
    public static double cubicPolynomial(
        double p0, 
        double p1, 
        double p2, 
        double p3, 
        double t
    ) {
        double a = p3 - p2 - p0 + p1;
        double b = p0 - p1 - a;
        double c = p2 - p0;
        double d = p1;
        
        return ((a * t + b) * t + c) * t + d;
    }
    
    public static double cubicAngle(
        double p0, 
        double p1, 
        double p2, 
        double p3, 
        double t
    ) {
        p0 = MathHelper.wrapDegrees(p0);
        p1 = MathHelper.wrapDegrees(p1);
        p2 = MathHelper.wrapDegrees(p2);
        p3 = MathHelper.wrapDegrees(p3);
        double near1 = nearestAngle(p0, p1);
        double near2 = nearestAngle(near1, p2);
        double near3 = nearestAngle(near2, p3);
        return cubicPolynomial(p0, near1, near2, near3, t);
    }
    
    public static double solveForT(double p1, double p2, double result, double precision) {
        double p0 = 0;
        double p3 = 1;
        double tc = result;
        double tr = bezier(p0, p1, p2, p3, tc);
        // Same search as the float overload: steps of 0.1 toward the target, reversed and
        // quartered on each overshoot.
        double step = Math.copySign(0.10F, result - tr);
        while (Math.abs(result - tr) > precision) {
            double ls = step;
            tc += step;
            tr = bezier(p0, p1, p2, p3, tc);
            if (Math.copySign(step, result - tr) != ls) {
                step *= -0.25F;
            }
        }
        return tc;
    }
    
    public static double inverseLerp(double p1, double p2, float result) {
        return solveForT(p1, p2, result, 5e-4F);
    }
    
    public static double bezier(double p0, double p1, double p2, double p3, double t) {
        double f0 = lerp(p0, p1, t), f1 = lerp(p1, p2, t), f2 = lerp(p2, p3, t);
        return lerp(lerp(f0, f1, t), lerp(f1, f2, t), t);
    }
    
    public static double nearestAngle(double base, double in) {
        double delta = base - in;
        if (delta > 180f || delta < -180f)
            in = base + Math.copySign((360f - Math.abs(delta)), delta);
        return in;
    }
    
    public static double fadeWeight(double t, double duration, double fade) {
        return trapezoidWeight(t, 0, fade, duration - fade, duration);
    }
    
    public static double trapezoidWeight(double x, double start, double fadeIn, double fadeOut, double end) {
        // Outside the start..end span the weight is zero.
        if ((x < start || x > end)) return 0.0;
        if (x < fadeIn) 
            return (x - start) / (fadeIn - start);
        else if (x > fadeOut) 
            return 1.0 - (x - fadeOut) / (end - fadeOut);
        return 1.0;
    }
    
}
