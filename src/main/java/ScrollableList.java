import java.util.ArrayList;
import java.util.List;

/**
 * Lays its items out in a grid of equal cells, row by row, and scrolls them by whole rows with
 * the mouse wheel. Items outside the visible part are not laid out, so they get no events.
 */
public class ScrollableList extends Widget {
    private int columns = 1;
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int padding;
    private int scroll;
    private int maxScroll;

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        super.layout(x, y, width, height, state);
        int visibleHeight = height + extraHeight;
        int rows = (children.size() + columns - 1) / columns;
        int contentHeight = padding * 2 + rows * (itemHeight + spacing) - spacing;
        maxScroll = Math.max(0, contentHeight - visibleHeight);
        scroll = MathHelper.clamp(scroll, 0, maxScroll);
        enableScissor(x, y, width, visibleHeight);
        for (int i = 0; i < children.size(); i++) {
            int itemX = x + i % columns * (itemWidth + spacing);
            int itemY = y + padding + i / columns * (itemHeight + spacing) - scroll;
            if (itemY + itemHeight > y && itemY < y + visibleHeight)
                children.get(i).layout(itemX, itemY, itemWidth, itemHeight, state);
        }
        disableScissor();
        if (maxScroll > 0) {
            int barHeight = Math.max(10, visibleHeight * visibleHeight / contentHeight);
            int barY = y + (visibleHeight - barHeight) * scroll / maxScroll;
            RenderUtil.drawRect(x + width - 3, barY, 2, barHeight, RenderUtil.FADE, 0);
        }
    }

    @Override
    public void mouseScrolled(int wheel) {
        super.mouseScrolled(wheel);
        if (isHovered() && maxScroll > 0) {
            scroll = MathHelper.clamp(scroll - Integer.signum(wheel) * (itemHeight + spacing), 0, maxScroll);
            throw CloseSignal.INSTANCE;
        }
    }

    public void setItems(List<Widget> items) {
        this.children = new ArrayList<>(items);
        this.scroll = 0;
    }

    public List<Widget> getItems() {
        return children;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    public void setSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
