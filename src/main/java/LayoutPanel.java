/**
 * The content of one category: its cards in a list below the search row.
 */
public class LayoutPanel extends BaseContext {
    private final ItemCategory header;
    private final ScrollableList list;

    public LayoutPanel(ItemCategory header, ScrollableList list) {
        this.header = header;
        this.list = list;
        addChild(list);
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        super.layout(x, y, width, height, state);
        list.layout(x, y + PersonalizationScreen2.ROW_HEIGHT + PersonalizationScreen2.SPACING, list.getColumns() * (list.getItemWidth() + PersonalizationScreen2.SPACING), height - PersonalizationScreen2.ROW_HEIGHT - PersonalizationScreen2.SPACING, state);
    }

    public ItemCategory getHeader() {
        return header;
    }

    @Override
    public ScrollableList getContext() {
        return list;
    }
}
