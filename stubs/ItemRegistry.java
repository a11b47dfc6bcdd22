// Stand-in of the host (Minecraft 1.8.9 client) class Items: the items the add-on names.
public enum ItemRegistry {
    TAB_ICON, PAPER, SHEARS
}
