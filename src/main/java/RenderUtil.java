/*
 * Static helpers for GUI drawing. They pack ARGB colour constants, hit-test scaled rectangles
 * whose corners are cut away, and draw flat quads or three-strip framed rectangles with blending
 * switched on and then off again. They also render a player preview entity under GUI lighting. The
 * hit tests take mouse coordinates in scaled space and rectangle values before scaling, and the
 * draw calls use the tessellator of the game instance.
 */
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.lwjgl.opengl.GL11;

public class RenderUtil {
   /**
    * Each value packs alpha into the top byte and red, green, blue below it, so rgba(25, 25,
    * 25, 255) gives 0xFF191919.
    */
   public static final int BACKGROUND_COLOR = rgba(25, 25, 25, 255);
   public static final int BACKGROUND = rgba(39, 39, 39, 255);
   public static final int OVERLAY_COLOR = rgba(25, 25, 25, 219);
   public static final int OVERLAY_BACKGROUND = rgba(25, 25, 25, 170);
   public static final int PANEL_COLOR = rgba(54, 54, 54, 255);
   public static final int HOVER_BACKGROUND = rgba(75, 75, 75, 71);
   public static final int FADE = rgba(75, 75, 75, 158);
   public static final int SELECTED_BACKGROUND = rgba(39, 84, 149, 158);
   public static final int activeOverlay = rgba(21, 53, 98, 158);
   public static final int BASE_COLOR = rgba(42, 102, 189, 158);
   public static final int BUTTON_BACKGROUND = rgba(42, 102, 189, 255);
   public static final int TEXT_COLOR = rgba(255, 255, 255, 255);
   /**
    * The corner hit test and the five-argument drawRect pass a literal 2 rather than this constant, so
    * changing it alone changes neither of them.
    */
   public static final int CORNER_RADIUS = 2;
   public static final TextStyle<ItemStack> TEXT_HEADER = TextStyle.<ItemStack>of(4, ItemStack.DEFAULT);
   public static final TextStyle<ItemStack> TEXT_BODY = TextStyle.<ItemStack>of(0x24, ItemStack.DEFAULT);
   // The cosmetic layers the emote previews draw in place of the player's own.
   public static Chainable defaultHead = NullLayer.INSTANCE, defaultBody = NullLayer.INSTANCE, defaultBack = NullLayer.INSTANCE;
   public static final TextStyle<ItemStack> TEXT_ICON = TextStyle.<ItemStack>of(1, ItemStack.DEFAULT);

   public static boolean isHovered(int mouseX, int mouseY, int x, int y, int width, int height, double scale) {
      return isInBounds(mouseX, mouseY, x, y, width, height, scale, 2);
   }

   public static boolean isInside(int mouseX, int mouseY, int x, int y, int width, int height, double scale) {
      // Only the rectangle is scaled. For x = 10, width = 20 and scale 2, mouseX must satisfy 20
      // <= mouseX < 60, because the left and top edges are inclusive and the right and bottom
      // edges are exclusive.
      return mouseX >= (double)x * scale && mouseY >= (double)y * scale && mouseX < (double)(x + width) * scale && mouseY < (double)(y + height) * scale;
   }

   // Hit test on the scaled rectangle, leaving out the square corners of size radius.
   public static boolean isInBounds(int mouseX, int mouseY, int x, int y, int width, int height, double scale, int radius) {
      double left = (double)x * scale;
      double top = (double)y * scale;
      double right = (double)(x + width) * scale;
      double bottom = (double)(y + height) * scale;
      if (mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
         // A radius of 0 cuts no corners, so every point inside the bounds counts.
         if (radius == 0) {
            return true;
         } else if (mouseX <= left + (double)radius * scale && mouseY <= top + (double)radius * scale) {
            return false;
         } else if (mouseX <= left + (double)radius * scale && mouseY >= bottom - (double)radius * scale) {
            return false;
         } else if (mouseX >= right - (double)radius * scale && mouseY <= top + (double)radius * scale) {
            return false;
         } else {
            // This is the bottom-right corner: the point hits unless it lies in both the right
            // band and the bottom band.
            return mouseX < right - (double)radius * scale || !(mouseY >= bottom - (double)radius * scale);
         }
      } else {
         return false;
      }
   }

   public static void drawRect(int x, int y, int width, int height, int color) {
      drawRect(x, y, width, height, color, 2);
   }

   public static void drawSolidQuad(Tessellator tessellator, float x1, float y1, float x2, float y2, int color) {
      float temp;
      // Swapping makes x1 >= x2 and y1 >= y2, so callers may pass the two corners in either order.
      if (x1 < x2) {
         temp = x1;
         x1 = x2;
         x2 = temp;
      }

      if (y1 < y2) {
         temp = y1;
         y1 = y2;
         y2 = temp;
      }

      // Each 8-bit channel is scaled into 0..1, so an alpha byte of 158 becomes about 0.62.
      float alpha = (float)(color >> 24 & 255) / 255.0F;
      float r = (float)(color >> 16 & 255) / 255.0F;
      float g = (float)(color >> 8 & 255) / 255.0F;
      float b = (float)(color & 255) / 255.0F;
      VertexBuffer worldRenderer = tessellator.getBuffer();
      // Texturing is turned off so the quad takes only the flat colour set below. On exit,
      // blending is off and texturing is on, whatever they were before the call.
      GlState.enableBlend();
      GlState.disableTexture2D();
      GlState.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
      GlState.color(r, g, b, alpha);
      // The vertices carry only positions, and the colour comes from the earlier GlState.color
      // call.
      worldRenderer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION);
      worldRenderer.pos(x1, y2, 0.0D).endVertex();
      worldRenderer.pos(x2, y2, 0.0D).endVertex();
      worldRenderer.pos(x2, y1, 0.0D).endVertex();
      worldRenderer.pos(x1, y1, 0.0D).endVertex();
      tessellator.draw();
      GlState.enableTexture2D();
      GlState.disableBlend();
   }

   // With a border, the rectangle is drawn as three strips so that the corners stay cut out.
   public static void drawRect(float x, float y, float width, float height, int color, int border) {
      float right = x + width;
      float bottom = y + height;
      if (border == 0) {
         drawSolidQuad((Tessellator)Game.getInstance().tessellator, x, y, right, bottom, color);
      } else {
         // For x = y = 0, a 10 by 10 size and border 2, the strips span x 0..2 × y 2..8, x 2..8 ×
         // y 0..10 and x 8..10 × y 2..8, which leaves each 2×2 corner empty.
         drawSolidQuad((Tessellator)Game.getInstance().tessellator, x, y + (float)border, x + (float)border, bottom - (float)border, color);
         drawSolidQuad((Tessellator)Game.getInstance().tessellator, x + (float)border, y, right - (float)border, bottom, color);
         drawSolidQuad((Tessellator)Game.getInstance().tessellator, right - (float)border, y + (float)border, right, bottom - (float)border, color);
      }

   }

   public static void renderPreview(float partialTicks, float scale, Set<UUID> selectedIds, Map<UUID, ModelOptionsData> ownedItems, AbstractClientPlayer previewEntity) {
      // The translate and scale are not undone at the end, and depth testing stays on, so the
      // caller's matrix and depth state carry them afterwards.
      GlState.translate(0.0F, 0.0F, 5.0F);
      GlState.color(1.0F, 1.0F, 1.0F);
      GlState.disableCull();
      GlState.enableBlend();
      GlState.enableLighting();
      GlState.enableColorMaterial();
      ItemLighting.enableGUIStandardItemLighting();
      GlState.enableRescaleNormal();
      GlState.enableDepth();
      GlState.scale(scale, scale, scale);
      // The shared counter is saved and zeroed for the preview render, then restored, so the value
      // seen by outer code is unchanged.
      int previousCount = RenderCounter.count;
      RenderCounter.count = 0;
      SlotType[] itemSlots = SlotType.values();
      int count = itemSlots.length;

      // Every SlotType is configured on the preview entity before the selection and ownership data
      // are attached and the entity is rendered.
      for(int index = 0; index < count; ++index) {
         SlotType slot = itemSlots[index];
         ((SlotConfigurable)previewEntity).configureSlot(slot);
      }

      ((SelectionHolder)previewEntity).setSelectedIds(selectedIds);
      ((SelectionHolder)previewEntity).setOwnedItems(ownedItems);
      EntityPreviewRenderer.renderEntityPreviewSafe(null, previewEntity, partialTicks);
      RenderCounter.count = previousCount;
      GlState.disableRescaleNormal();
      ItemLighting.disableStandardItemLighting();
      GlState.disableColorMaterial();
      GlState.disableLighting();
      GlState.disableBlend();
      GlState.enableCull();
   }

   public static int rgba(int red, int green, int blue, int alpha) {
      // Each channel is masked to 8 bits, so out-of-range values wrap: a red of 256 becomes 0.
      return (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
   }
}
