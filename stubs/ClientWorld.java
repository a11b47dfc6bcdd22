// Stand-in of the host (Minecraft 1.8.9 client) class WorldClient: the world the client shows.
public class ClientWorld extends World {
}
