// Stand-in of the host (Minecraft 1.8.9 client) enum EnumFacing: the six sides of a block.
public enum Direction {
    DOWN(-1, -1), UP(-1, 1), NORTH(2, 0), SOUTH(0, 0), WEST(1, 0), EAST(3, 0);

    private final int horizontalIndex;
    private final int yOffset;

    Direction(int horizontalIndex, int yOffset) {
        this.horizontalIndex = horizontalIndex;
        this.yOffset = yOffset;
    }

    public int getHorizontalIndex() {
        return horizontalIndex;
    }

    public int getYOffset() {
        return yOffset;
    }
}
