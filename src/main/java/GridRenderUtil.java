/**
 * Lays out a grid by calling a drawer once per cell, and formats a price pair.
 */
public final class GridRenderUtil {

	public static void drawGrid(int xOffset, int yOffset, int columnCount, int columnWidth, int columnGap, int rowCount, int rowHeight, int rowGap, GridItemDrawer drawer) {
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < columnCount; x++) {
				// Cells step by size plus gap; e.g. column 2 with width 20 and gap 4 sits at
				// xOffset+48.
				drawer.drawGridItem(x, y, xOffset + x * (columnWidth + columnGap), yOffset + y * (rowHeight + rowGap), y * columnCount + x);
			}
		}
	}

	public static String formatPricePair(int price, Integer discountPrice) {
		// Without a discount only the plain price is shown.
		return discountPrice == null ? "" + price : String.format("§c§m%d§r §a%d§r", price, discountPrice);
	}

	private GridRenderUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
