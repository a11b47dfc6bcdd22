/**
 * One playing of an Animation on an Animator's groups (target, or all of them when null). It
 * advances one tick per update; a looping event wraps at the animation length, another one holds
 * its last frame.
 */
public class Event {
    public final ModelGroup target;
    public final Animation animation;
    public final boolean looping;
    public int ticks;

    public Event(ModelGroup target, Animation animation, boolean looping) {
        this.target = target;
        this.animation = animation;
        this.looping = looping;
    }

    /** The animation time in ticks at the given partial tick. */
    public float timeAt(float partialTicks) {
        float time = this.ticks + partialTicks;
        if (this.animation == null || this.animation.length <= 0) return time;
        return this.looping ? time % this.animation.length : Math.min(time, this.animation.length);
    }

    public void tick() {
        this.ticks++;
    }
}
