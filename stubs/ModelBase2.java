// Stand-in of the host (Minecraft 1.8.9 client) class ModelBase: the texture size its parts map onto.
public class ModelBase2 {
    public int textureWidth = 64;
    public int textureHeight = 32;
}
