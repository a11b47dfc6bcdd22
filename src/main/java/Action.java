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

    public void spawnCloudParticles(LivingEntity world, ModelGroup panda, ModelAnimator pandaEntity, int tick, float partialTicks) {

    }

    public void onStart(ModelAnimator entityPanda) {

    }

    public void onEnd(ModelAnimator entityPanda) {

    }

    public String getSoundName(LivingEntity world) {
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
