import java.text.DecimalFormat;

public class BalanceOverlay extends Widget {
	private static final DecimalFormat format = new DecimalFormat(",###");
	@Override
	public void layout(int screenWidth, int screenHeight, int width, int height, WidgetState overlay) {
		super.layout(screenWidth, screenHeight, width, height, overlay);

		FontRenderer fontRenderer = Game.getInstance().fontRenderer;
		fontRenderer.drawString("\uE03B " + format.format(P13nManager.instance.getCoins()), screenWidth + 7, screenHeight + 6, -1);
		String gems = "\uE111 " + format.format(P13nManager.instance.getGems());
		fontRenderer.drawString(gems, screenWidth + width - fontRenderer.getStringWidth(gems) - 7, screenHeight + 6, -1);
		if (isOnScreen()) {
			if (RenderUtil.isInside(parentWidth, parentHeight, screenWidth, screenHeight, width / 2, height, scale)) {
				overlay.reset(I18n.formatLines("p13n.gui.balance"));
			} else {
				overlay.reset(I18n.formatLines("p13n.gui.vibalance"));
			}
		}
	}
}
