// Stand-in of the host (Minecraft 1.8.9 client) class NBTBase: a node of tagged data.
public abstract class Tag {
}
