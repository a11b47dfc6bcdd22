/*
 * Draws one option of a selection grid as a square cell. The background is bright when the
 * option's index matches the supplied selected index. Inside the cell it draws an "x", an 8 by 8
 * image or a color swatch, and it adds a tooltip built from the option's description.
 */
import java.util.Arrays;
import java.util.function.IntSupplier;

class SelectableSlot extends Widget {
   private final ImageInfo option;
   private final IntSupplier selectedIndex;

   public SelectableSlot(ImageInfo option, IntSupplier selectedIndex, Runnable callback) {
      this.option = option;
      this.selectedIndex = selectedIndex;
      // callback is not declared in this class, so it is a field inherited from Widget.
      this.callback = callback;
   }

   public boolean isSelected() {
      return this.selectedIndex.getAsInt() == this.option.getIndex();
   }

   @Override
   public void layout(int x, int y, int width, int height, WidgetState state) {
      super.layout(x, y, width, height, state);
      RenderUtil.drawRect(x, y, width, height, RenderUtil.rgba(255, 255, 255, this.isSelected() ? 255 : 71), 0);
      if (this.option.getColor() == 0) {
         Game.getInstance().fontRenderer.drawString("x", x + 3.5F, y + 1.5F, RenderUtil.TEXT_COLOR, false);
      } else if (this.option.getImage() != null) {
         // All slots share one texture, so each slot re-uploads its own image just before binding
         // and drawing it.
         SelectionGrid.iconTexture.updateImage(this.option.getImage());
         BaseTexture texture = SelectionGrid.iconTexture;
         GlState.bindTexture(texture.getGlTextureId());
         DrawUtil.drawTexturedRect(Game.getInstance().tessellator, x + 2, y + 2, 0.0F, 0.0F, 8.0F, 8.0F, 8.0F, 8.0F);
      } else {
         RenderUtil.drawRect(x + 2, y + 2, width - 4, height - 4, this.option.getColor(), 0);
      }

      if (this.option.getDescription() != null && this.isVisibleIn(state, 0)) {
         state.setTooltip(Arrays.asList(this.option.getDescription().split("\n")));
      }
   }
}
