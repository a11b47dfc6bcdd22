/**
 * A timed transition: an easing curve run over a duration in seconds from the moment it is
 * (re)started with cancel(). onFinish runs once, the first time the tween is seen finished.
 */
public class Tween {

    private final EasingFunction easing;
    private final double duration;
    private long startTime = System.nanoTime();

    public Runnable onFinish;

    public Tween(EasingFunction easing, double duration) {
        this.easing = easing;
        this.duration = duration;
    }

    // drops the running transition and starts the curve again from now
    public void cancel() {
        startTime = System.nanoTime();
    }

    private double elapsed() {
        return Math.min((System.nanoTime() - startTime) / 1.0E9, duration);
    }

    public boolean isDone() {
        boolean done = elapsed() >= duration;
        if (done && onFinish != null) {
            Runnable finish = onFinish;
            onFinish = null;
            finish.run();
        }
        return done;
    }

    public float lerp(float from, float to) {
        double time = elapsed();
        isDone();
        return (float) easing.ease(time, from, to - from, duration);
    }

    public void blendInto(Vector3f out, Vector3f from, Vector3f to) {
        out.x = lerp(from.x, to.x);
        out.y = lerp(from.y, to.y);
        out.z = lerp(from.z, to.z);
    }
}
