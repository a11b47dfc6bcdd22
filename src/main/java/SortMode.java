public enum SortMode {
    NEW("p13n.gui.sort.new"),
    OLD("p13n.gui.sort.old"),
    CHEAP("p13n.gui.sort.cheap"),
    EXPENSIVE("p13n.gui.sort.expensive");

    private final String key;

    SortMode(String key) {
        this.key = key;
    }

    public String getDisplayName() {
        return I18n.format(this.key);
    }
}
