/**
 * The content of one category: its cards in a list below the search row.
 */
public class LayoutPanel extends BaseContext {
    private final ItemCategory category;
    private final ScrollableList list;

    public LayoutPanel(ItemCategory category, ScrollableList list) {
        this.category = category;
        this.list = list;
        addChild(list);
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        super.layout(x, y, width, height, state);
        // The list starts one search row plus spacing below the panel top and takes the rest of
        // the height, and its width is exactly its columns, each item width plus one spacing: 3
        // columns of 100 with spacing 4 give 312.
        list.layout(x, y + PersonalizationScreen2.ROW_HEIGHT + PersonalizationScreen2.SPACING, list.getColumns() * (list.getItemWidth() + PersonalizationScreen2.SPACING), height - PersonalizationScreen2.ROW_HEIGHT - PersonalizationScreen2.SPACING, state);
    }

    public ItemCategory getCategory() {
        return category;
    }

    @Override
    public ScrollableList getContext() {
        return list;
    }
}
