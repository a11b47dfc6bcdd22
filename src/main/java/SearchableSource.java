/**
 * Takes a search string and reports its current item category.
 */
public interface SearchableSource {
    void setSearchQuery(final String categoryId);

    ItemCategory getCategory();
}
