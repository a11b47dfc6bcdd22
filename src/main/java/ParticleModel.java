/**
 * The model whose cube parts the model particles draw (ShimmerParticle, SpriteParticle).
 */
public class ParticleModel extends ModelBase2 {
    public final Particle particle;

    public ParticleModel(Particle particle) {
        this.particle = particle;
    }
}
