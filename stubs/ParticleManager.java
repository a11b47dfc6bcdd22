// Stand-in of the host (Minecraft 1.8.9 client) class EffectRenderer: holds the particles, ticks them and draws them.
import java.util.ArrayList;
import java.util.List;

public class ParticleManager {
    private final List<Particle> particles = new ArrayList<>();

    /**
     * This stub has no cap on the count. The host's EffectRenderer drops the oldest particle of a
     * layer once it holds 4000.
     */
    public void addEffect(Particle particle) {
        this.particles.add(particle);
    }

    public void updateEffects() {
        this.particles.removeIf(particle -> {
            particle.onUpdate();
            return particle.isDead();
        });
    }

    public void renderParticles(Entity view, float partialTicks) {
        Particle.interpPosX = view.prevPosX + (view.posX - view.prevPosX) * partialTicks;
        Particle.interpPosY = view.prevPosY + (view.posY - view.prevPosY) * partialTicks;
        Particle.interpPosZ = view.prevPosZ + (view.posZ - view.prevPosZ) * partialTicks;
        float yaw = (float) Math.toRadians(view.rotationYaw);
        float pitch = (float) Math.toRadians(view.rotationPitch);
        float rotationX = (float) Math.cos(yaw);
        float rotationZ = (float) Math.sin(yaw);
        float rotationYZ = -rotationZ * (float) Math.sin(pitch);
        float rotationXY = rotationX * (float) Math.sin(pitch);
        float rotationXZ = (float) Math.cos(pitch);
        Tessellator tessellator = Tessellator.getInstance();
        for (Particle particle : this.particles) {
            if (particle.getRenderType() == 3) particle.render(tessellator.getBuffer(), view, partialTicks, rotationX, rotationZ, rotationYZ, rotationXY, rotationXZ);
        }
        GlState.disableTexture2D();
        tessellator.getBuffer().begin(7, DefaultVertexFormats.POSITION_COLOR);
        for (Particle particle : this.particles) {
            if (particle.getRenderType() != 3) particle.render(tessellator.getBuffer(), view, partialTicks, rotationX, rotationZ, rotationYZ, rotationXY, rotationXZ);
        }
        tessellator.draw();
        GlState.enableTexture2D();
    }
}
