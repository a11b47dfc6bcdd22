// Stand-in of the host (Minecraft client) class ItemStack: a count of an item or a block; DEFAULT
// is the empty stack.
public class ItemStack {
    public static final ItemStack DEFAULT = new ItemStack((ItemRegistry) null, 0);
    public final int count;
    private final String name;

    public ItemStack(ItemRegistry item, int count) {
        this.name = item == null ? "air" : item.name().toLowerCase();
        this.count = count;
    }

    public ItemStack(BlockType block, int count) {
        this.name = block.name().toLowerCase();
        this.count = count;
    }

    public String getName() {
        return name;
    }
}
