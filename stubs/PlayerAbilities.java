// Stand-in of the host (Minecraft 1.8.9 client) class PlayerAbilities: whether the player flies.
public class PlayerAbilities {
    public boolean flying;
}
