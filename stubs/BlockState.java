// Stand-in of the host (Minecraft 1.8.9 client) interface IBlockState: the block at a position.
public class BlockState {
    private final BlockType type;

    public BlockState(BlockType type) {
        this.type = type;
    }

    public BlockType getType() {
        return type;
    }
}
