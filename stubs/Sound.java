// Stand-in of the host (Minecraft 1.8.9 client) sound: the name of a sound event.
public class Sound {
    private final String name;

    public Sound(String name) {
        this.name = name;
    }
}
