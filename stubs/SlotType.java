// Stand-in of the host (Minecraft 1.8.9 client) enum of the player skin layers (EnumPlayerModelParts).
public enum SlotType {
    CAPE, JACKET, LEFT_SLEEVE, RIGHT_SLEEVE, LEFT_PANTS_LEG, RIGHT_PANTS_LEG, HAT
}
