// Stand-in of the host (Minecraft 1.8.9 client) class NBTTagString.
public class TagString extends Tag {
    private final String value;

    public TagString(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }
}
