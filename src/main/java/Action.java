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

    public void spawnCloudParticles(Level world, ModelGroup panda, ActorState pandaEntity, int tick, float partialTicks) {

    }

    public void onStart(ActorState entityPanda) {

    }

    public void onEnd(ActorState entityPanda) {

    }

    public String getSoundName(Level world) {
        return null;
    }

    public Action configure() {
        return this;
    }

    public Action setSound(String sound) {
        return this;
    }

    public String getId() {
        return id;
    }

    public float randomOffset(float f) {
        return random.nextFloat() * f - f / 2.0f;
    }

}
