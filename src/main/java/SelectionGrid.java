/*
 * Lays out option slots in rows of equal 12 pixel squares. The selection is kept outside the grid
 * and is read and written through the supplied getter and setter.
 */
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public class SelectionGrid extends Widget {
   static final DynamicImageTexture iconTexture = new DynamicImageTexture(8, 8);
   private final IntSupplier selectionGetter;
   private final IntConsumer selectionSetter;

   public void addOption(ImageInfo option) {
      this.addChild(new SelectableSlot(option, this.selectionGetter, () -> this.selectionSetter.accept(option.getIndex())));
   }

   @Override
   public void layout(int x, int y, int width, int height, WidgetState state) {
      super.layout(x, y, width, height, state);
      int size = 12;
      int gap = 3;
      int cell = size + gap;
      // One gap is added because the last column needs no trailing gap. For example, width 87
      // gives 90 / 15 = 6 columns, and 8 children then fill 2 rows, so the height becomes 30.
      int gridWidth = gap + width;
      int cols = gridWidth / cell;

      for (int i = 0; i < this.children.size(); i++) {
         int column = i % cols;
         int row = i / cols;
         int cellX = x + column * cell;
         int cellY = y + row * cell;
         this.children.get(i).layout(cellX, cellY, size, size, state);
      }

      this.height = (int)(cell * Math.ceil(this.children.size() / (double)cols));
   }

   public SelectionGrid(IntSupplier selectionGetter, IntConsumer selectionSetter) {
      this.selectionGetter = selectionGetter;
      this.selectionSetter = selectionSetter;
   }
}
