/**
 * One named value of a PropertyStore, kept as the tag it was loaded from; without a value it is
 * at its default.
 */
public class Property {
    public final String name;
    private Tag value;

    public Property(String name) {
        this.name = name;
    }

    public void load(Tag tag) {
        this.value = tag;
    }

    public boolean isDefault() {
        return this.value == null;
    }

    public Tag serialize() {
        return this.value;
    }
}
