// Stand-in of the host (Minecraft 1.8.9 client) class MovingObjectPosition: a block hit by a ray,
// with the point hit and the side it entered through.
public class RayTraceResult {
    public final Vec3 hitVec;
    public final Direction sideHit;
    private final BlockPos blockPos;

    public RayTraceResult(Vec3 hitVec, Direction sideHit, BlockPos blockPos) {
        this.hitVec = hitVec;
        this.sideHit = sideHit;
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
