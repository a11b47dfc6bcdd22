// Stand-in of the host (Minecraft 1.8.9 client) class Blocks: the block types the add-on names.
public enum BlockType {
    AIR, STONE
}
