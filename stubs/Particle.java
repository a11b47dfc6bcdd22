// Stand-in of the host (Minecraft 1.8.9 client) class EntityFX: a particle that moves, ages and dies; drawn as a small quad facing the view.
import java.util.Random;

public class Particle {
    public static double interpPosX, interpPosY, interpPosZ;
    protected final World world;
    public double posX, posY, posZ;
    public double prevPosX, prevPosY, prevPosZ;
    public double motionX, motionY, motionZ;
    /**
     * Every particle here starts at scale 1, while the host's EntityFX picks a random scale from 1
     * up to 2.
     */
    protected float particleScale = 1.0F;
    protected float particleRed = 1.0F, particleGreen = 1.0F, particleBlue = 1.0F;
    protected int age;
    protected int maxAge;
    protected final Random random = new Random();
    private boolean dead;

    public Particle(World world, double x, double y, double z) {
        this.world = world;
        this.posX = this.prevPosX = x;
        this.posY = this.prevPosY = y;
        this.posZ = this.prevPosZ = z;
        this.maxAge = (int) (4.0F / (this.random.nextFloat() * 0.9F + 0.1F));
    }

    /**
     * This stub keeps the motion exactly as given. The host's EntityFX adds a random spread and
     * rescales it.
     */
    public Particle(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
        this(world, x, y, z);
        this.motionX = motionX;
        this.motionY = motionY;
        this.motionZ = motionZ;
    }

    public void onUpdate() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // The particle moves by its motion alone, with no collision and no 0.98 drag, both of
        // which the host's EntityFX applies each tick.
        if (this.age++ >= this.maxAge) this.dead = true;
        this.posX += this.motionX;
        this.posY += this.motionY;
        this.posZ += this.motionZ;
    }

    public boolean isDead() {
        return this.dead;
    }

    // 3: the particle draws itself with its own GL calls; others add a quad to the shared buffer.
    public int getRenderType() {
        return 0;
    }

    public void render(VertexBuffer buffer, Entity entity, float partialTicks, float rotationX, float rotationZ, float rotationYZ, float rotationXY, float rotationXZ) {
        float size = 0.1F * this.particleScale;
        double x = this.prevPosX + (this.posX - this.prevPosX) * partialTicks - interpPosX;
        double y = this.prevPosY + (this.posY - this.prevPosY) * partialTicks - interpPosY;
        double z = this.prevPosZ + (this.posZ - this.prevPosZ) * partialTicks - interpPosZ;
        buffer.pos(x - rotationX * size - rotationYZ * size, y - rotationXZ * size, z - rotationZ * size - rotationXY * size).color(particleRed, particleGreen, particleBlue, 1.0F).endVertex();
        buffer.pos(x - rotationX * size + rotationYZ * size, y + rotationXZ * size, z - rotationZ * size + rotationXY * size).color(particleRed, particleGreen, particleBlue, 1.0F).endVertex();
        buffer.pos(x + rotationX * size + rotationYZ * size, y + rotationXZ * size, z + rotationZ * size + rotationXY * size).color(particleRed, particleGreen, particleBlue, 1.0F).endVertex();
        buffer.pos(x + rotationX * size - rotationYZ * size, y - rotationXZ * size, z + rotationZ * size - rotationXY * size).color(particleRed, particleGreen, particleBlue, 1.0F).endVertex();
    }
}
