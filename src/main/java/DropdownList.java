/*
 * Draws a dropdown selector that shows the selected item's title in one row when closed. When
 * open, it stacks a header row above one row per item. layout records the row height and draws the
 * widget, and mouseClicked uses that height to hit-test rows, so a layout pass must run before
 * clicks can select anything. A click on an item row selects that item, runs its action and closes
 * the list; any other click sets the open state from the widget's hover state. Each method hands a
 * thrown throwable to ErrorHandler.errorHandler when one is set, then rethrows it unchanged.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class DropdownList extends Widget
{
  /**
   * Open state; only mouseClicked changes it, and layout reads it to choose between the one-row
   * drawing and the expanded drawing.
   */
  private boolean focused;
  private final List<ListItem> items;
  private int selectedIndex;
  /**
   * Row height from the last layout call made while enabled; it stays 0 until such a call.
   */
  private int itemHeight;
  
  public DropdownList()
  {
    this.items = new ArrayList<ListItem>();
  }
  
  public void setSelectedIndex(final int selectedIndex) {
    try {
      this.selectedIndex = MathHelper.clamp(selectedIndex, 0, this.items.size() - 1);
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void addItem(final ListItem item) {
    try {
      this.items.add(item);
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public void mouseClicked(final int mouseX, final int mouseY, final int mouseButton) {
    try {
      if (this.isFocused()) {
        // Row 0 is the header, the rows after it are the items.
        for (int i = 0; i <= this.items.size(); ++i) {
          // Row offset from the top: with itemHeight 20, i = 2 gives 40, which is the second
          // item's row below the header.
          final int y = this.itemHeight * i;
          if (RenderUtil.isInside(mouseX, mouseY, this.x, this.y + y, this.width, this.itemHeight, this.scale)) {
            if (i != 0) {
              // Row i maps to item i - 1, and the index is stored before the action runs, so the
              // action already sees the new selection.
              this.items.get(this.selectedIndex = i - 1).action.run();
            }
            this.focused = false;
            return;
          }
        }
      }
      // Reached when the list is closed or no row was hit: a click while hovered opens the list
      // and a click elsewhere closes it.
      this.focused = this.isHovered();
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public void layout(final int x, final int y, final int width, final int height, final WidgetState state) {
    try {
      if (!this.enabled) {
        return;
      }
      this.itemHeight = height;
      int boxHeight = height;
      if (this.isFocused()) {
        // The open height covers the header plus every item row, so 3 items at height 20 give 80.
        boxHeight = (1 + this.items.size()) * height;
      }
      super.layout(x, y, width, boxHeight, state);
      RenderUtil.drawRect(x, y, width, boxHeight, RenderUtil.BACKGROUND);
      // An empty list stops after the background, so selectedIndex is never used to read from an
      // empty list.
      if (this.items.isEmpty()) {
        return;
      }
      final FontRenderer fontRenderer = Game.getInstance().fontRenderer;
      if (this.isFocused()) {
        if (this.isHovered()) {
          state.setFull(true);
        }
        // The header repeats the selected item, and index -1 keeps it from matching a non-negative
        // selectedIndex for the selected highlight.
        this.drawItem(x, y, -1, this.items.get(this.selectedIndex));
        for (int i = 0; i < this.items.size(); ++i) {
          this.drawItem(x, y + height * (i + 1), i, this.items.get(i));
        }
        fontRenderer.drawStringInRow("\ue0dc", x + width - 16, y + 1, height, -1);
      }
      else {
        fontRenderer.drawStringInRow(this.items.get(this.selectedIndex).getTitle(), x + 7, y + 1, height, -1);
        fontRenderer.drawStringInRow("\ue0db", x + width - 16, y + 1, height, -1);
      }
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  private void drawItem(final int x, final int y, final int index, final ListItem item) {
    try {
      // The hover colour takes precedence over the selected colour when both would apply.
      if (RenderUtil.isInside(super.parentWidth, super.parentHeight, x, y, this.width, this.itemHeight, this.scale)) {
        RenderUtil.drawRect(x, y, this.width, this.itemHeight, RenderUtil.HOVER_BACKGROUND);
      }
      else if (index == this.selectedIndex) {
        RenderUtil.drawRect(x, y, this.width, this.itemHeight, RenderUtil.SELECTED_BACKGROUND);
      }
      Game.getInstance().fontRenderer.drawStringInRow(item.getTitle(), x + 7, y + 1, this.itemHeight, -1);
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public boolean isFocused() {
    try {
      return this.focused;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public List<ListItem> getItems() {
    try {
      // Returns the backing list itself, so changes made through it alter the rows drawn and
      // hit-tested.
      return this.items;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public int getSelectedIndex() {
    try {
      return this.selectedIndex;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public int getItemHeight() {
    try {
      return this.itemHeight;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
