/**
 * Icon button that searches its category's id and shows active while that category is current.
 */
public class OptionButton extends IconButton {
    public OptionButton(ItemCategory category, SearchableSource source) {
        super(category.getIconPosition(), () -> source.setSearchQuery(category.getId()), () -> category == source.getCategory(), I18n.format(category.getName()));
    }
}
