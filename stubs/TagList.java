// Stand-in of the host (Minecraft 1.8.9 client) class NBTTagList.
import java.util.ArrayList;
import java.util.List;

public class TagList extends Tag {
    private final List<Tag> tags = new ArrayList<>();

    public void append(Tag tag) {
        tags.add(tag);
    }

    public int count() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public String getStringAt(int index) {
        // An index out of range throws here; the host returns an empty string.
        Tag tag = tags.get(index);
        return tag instanceof TagString ? ((TagString) tag).getString() : "";
    }
}
