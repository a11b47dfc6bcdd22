/*
 * Base timed action holding an id, count, looping flag, sound and a Random. Its frame, start and
 * end hooks do nothing, and its variant and configure methods return null or itself, so subclasses
 * override only what they need.
 */
import java.util.Random;

public class Action {
    public final String id;
    public int count;
    public boolean looping;
    public Sound sound;
    public Random random = new Random();

    public Action(String id, int count, boolean looping, Sound sound) {
        this.id = id;
        this.count = count;
        this.looping = looping;
        this.sound = sound;
    }

    public void onFrame(Level entity, ModelGroup group, ActorState state, int tick, float partialTicks) {

    }

    public void onStart(ActorState state) {

    }

    public void onEnd(ActorState state) {

    }

    public String randomVariant(Level entity) {
        return null;
    }

    public Action configure() {
        return this;
    }

    public Action withVariant(String variant) {
        return this;
    }

    public String getId() {
        return id;
    }

    /**
     * Uniform in [-f/2, f/2): f = 0.4 gives -0.2 up to just under 0.2.
     */
    public float randomOffset(float f) {
        return random.nextFloat() * f - f / 2.0f;
    }

}
