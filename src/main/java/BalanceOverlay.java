/*
 * Draws the coin total at the left and the gem total right-aligned, with digits grouped, and picks
 * a tooltip by which half is hovered.
 */
import java.text.DecimalFormat;

public class BalanceOverlay extends Widget {
	private static final DecimalFormat format = new DecimalFormat(",###");
	@Override
	public void layout(int x, int y, int width, int height, WidgetState state) {
		super.layout(x, y, width, height, state);

		FontRenderer fontRenderer = Game.getInstance().fontRenderer;
		fontRenderer.drawString("\uE03B " + format.format(P13nManager.instance.getCoins()), x + 7, y + 6, -1);
		String gems = "\uE111 " + format.format(P13nManager.instance.getGems());
		fontRenderer.drawString(gems, x + width - fontRenderer.getStringWidth(gems) - 7, y + 6, -1);
		if (isHovered()) {
			// Only the left half (width / 2) is tested, where coins are drawn; the right half gets
			// the other tooltip.
			if (RenderUtil.isInside(parentWidth, parentHeight, x, y, width / 2, height, scale)) {
				state.setTooltip(I18n.formatLines("p13n.gui.balance"));
			} else {
				state.setTooltip(I18n.formatLines("p13n.gui.vibalance"));
			}
		}
	}
}
