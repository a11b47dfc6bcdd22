/**
 * Eases through {time, value} keyframes: ease takes the last keyframe whose time is not after t
 * and interpolates toward the next one, then scales by c and offsets by b; with {0,0},{1,1}, d = 1
 * and t = 0.5 it returns b + 0.5c, and a t before every keyframe returns b + c.
 */
public class KeyframeEasing implements EasingFunction{
    private final double[][] keyframes;

    public KeyframeEasing(double[][] keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public double ease(double t, double b, double c, double d) {
        for(int i = keyframes.length - 1; i >= 0; i--) {
            if(!(keyframes[i][0] > t)) {
                double[] a = keyframes[i];
                double[] b2 = i + 1 == keyframes.length ? a : keyframes[i + 1];

                double lerpT = (b2[0] - a[0]) / d;
                double lerpC = b2[1] - a[1];
                double lerpB = lerpT == 0 ? 0 : (t - a[0]) / lerpT;

                return b + (a[1] + lerpB * lerpC) * c;
            }
        }
        return b + c;
    }
}
