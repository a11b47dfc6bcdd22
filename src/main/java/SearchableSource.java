public interface SearchableSource {
    void setSearchQuery(final String p0);

    ItemCategory getCategory();
}
