// Stand-in of the host (Minecraft 1.8.9 client) enum SoundCategory.
public enum SoundCategory {
    MASTER
}
