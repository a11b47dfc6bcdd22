/**
 * Spell-cast action that emits particles at the end of the model's lower right arm and does
 * nothing on ticks outside 30 to 42. Tick 30 spawns a single burst of 15 drifting particles. Ticks
 * 33 to 42 each spawn seven spell particles whose colour runs from red through orange, yellow and
 * green to cyan and blue.
 */
public class SpellCastEffect extends Action {
    public SpellCastEffect(String id, int count, boolean looping, Sound sound) {
        super(id, count, looping, sound);
    }

    @Override
    public void onFrame(Level entity, ModelGroup group, ActorState state, int tick, float partialTicks) {
        if(tick == 30){
            // Anchor is offset 0.15 along Y from the part stored under the key low_right_arm.end.
            Tuple4f armEnd = state.getAnchorPoint(entity, group.partsByKey.get("low_right_arm.end"), 0.0f, 0.15f, 0.0f, partialTicks);

            int particleCount = 15;

            for (int particle = 0; particle < particleCount; ++particle) {
                // Each velocity component is uniform in [-0.025, 0.025).
                Particle particleEntity = new Particle(entity.world, armEnd.x, armEnd.y, armEnd.z, this.random.nextDouble() * 0.05D - 0.025D, this.random.nextDouble() * 0.05D - 0.025D, this.random.nextDouble() * 0.05D - 0.025D);
                Game.getInstance().particleManager.addEffect(particleEntity);
            }
        }
        if(tick >= 33 && tick < 43)
        {
            Tuple4f armEnd = state.getAnchorPoint(entity, group.partsByKey.get("low_right_arm.end"), 0.0f, 0.15f, 0.0f, partialTicks);

            float red = 1.0f;
            float green = 0.0f;
            float blue = 0.0f;

            // Runs from 0.0 to 0.9 in steps of 0.1: tick 37 gives 0.4, which is yellow (1, 1, 0),
            // and tick 42 gives 0.9, which is pure blue.
            float progress = ((float) (tick - 33)) / 10.0f;

            if(progress < 0.2) {
            }
            else if(progress < 0.35) {
                green = 0.5f;
            }
            else if(progress < 0.45) {
                green = 1.0f;
            }
            else if(progress < 0.65) {
                red = 0.25f;
                green = 1.0f;
            }
            else if(progress < 0.85) {
                red = 0.0f;
                green = 0.75f;
                blue = 1.0f;
            }
            else {
                red = 0.0f;
                green = 0.0f;
                blue = 1.0f;
            }

            int particleCount = 7;

            for (int particle = 0; particle < particleCount; ++particle) {
                // Each particle's position is jittered by up to ±0.025 per axis around the arm
                // end.
                entity.world.spawnParticle(ParticleType.SPELL_MOB, armEnd.x + this.random.nextDouble() * 0.05D - 0.025D, armEnd.y + this.random.nextDouble() * 0.05D - 0.025D, armEnd.z + this.random.nextDouble() * 0.05D - 0.025D, red, green, blue, new int[0]);
            }
        }
    }

}
