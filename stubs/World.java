// Stand-in of the host (Minecraft 1.8.9 client) class World: blocks at positions (air elsewhere),
// the entities ticked each tick, a block ray trace, particles and sounds (played silently).
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class World {
    public final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private static final BlockState AIR = new BlockState(BlockType.AIR);

    public void setBlock(int x, int y, int z, BlockType type) {
        blocks.put(new BlockPos(x, y, z), new BlockState(type));
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            entity.onUpdate();
        }
    }

    // World.rayTraceBlocks: walks the blocks the segment crosses and returns the first one that
    // is not air, with the point and side where the segment enters it; null when none.
    public RayTraceResult rayTraceBlocks(Vec3 from, Vec3 to) {
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1, stepZ = dz > 0 ? 1 : -1;
        double deltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double deltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double deltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double maxX = dx == 0 ? Double.MAX_VALUE : (dx > 0 ? x + 1 - from.x : from.x - x) * deltaX;
        double maxY = dy == 0 ? Double.MAX_VALUE : (dy > 0 ? y + 1 - from.y : from.y - y) * deltaY;
        double maxZ = dz == 0 ? Double.MAX_VALUE : (dz > 0 ? z + 1 - from.z : from.z - z) * deltaZ;
        double t = 0;
        Direction side = null;
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            if (side != null && getBlockState(pos).getType() != BlockType.AIR) {
                return new RayTraceResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), side, pos);
            }
            if (maxX < maxY && maxX < maxZ) {
                t = maxX;
                maxX += deltaX;
                x += stepX;
                side = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (maxY < maxZ) {
                t = maxY;
                maxY += deltaY;
                y += stepY;
                side = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = maxZ;
                maxZ += deltaZ;
                z += stepZ;
                side = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return null;
    }

    // For SPELL_MOB the three numbers are the particle's colour, not its motion.
    public void spawnParticle(ParticleType type, double x, double y, double z, double motionX, double motionY, double motionZ, int... parameters) {
        boolean spell = type == ParticleType.SPELL_MOB;
        Particle particle = spell ? new Particle(this, x, y, z) : new Particle(this, x, y, z, motionX, motionY, motionZ);
        if (spell) {
            particle.particleRed = (float) motionX;
            particle.particleGreen = (float) motionY;
            particle.particleBlue = (float) motionZ;
        }
        Game.getInstance().particleManager.addEffect(particle);
    }

    public void playSound(double x, double y, double z, Sound sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
    }
}
