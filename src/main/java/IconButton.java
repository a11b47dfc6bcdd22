/*
 * A clickable widget that draws one 16-pixel cell of a shared icon sheet, shading itself when
 * hovered or when the supplier reports active, and animating the cell while active. The index
 * picks the cell from a 4-column grid, and blinkStart persists between layout calls to drive the
 * animation.
 */
import java.util.Collections;
import java.util.function.BooleanSupplier;

public class IconButton extends Widget {
	private static final ResourceLocation iconTexture = new ResourceLocation("p13n", "textures/gui/newicons.png");

	private final int iconIndex;
	private final BooleanSupplier activeSupplier;
	private long blinkStart = -1;

	public IconButton(int iconIndex, Runnable callback, BooleanSupplier activeSupplier, String name) {
		this.iconIndex = iconIndex;
		this.callback = callback;
		this.activeSupplier = activeSupplier;
		this.tooltip = Collections.singletonList(name);
	}

	@Override
	public void onClick(int mouseX, int mouseY, int mouseButton) {
		playClickSound();
		super.onClick(mouseX, mouseY, mouseButton);
	}

	@Override
	public void layout(int x, int y, int width, int height, WidgetState state) {
		super.layout(x, y, width, height, state);
		boolean active = activeSupplier.getAsBoolean();
		if (active) {
			RenderUtil.drawRect(x, y, width, height, RenderUtil.activeOverlay);
		}
		if (isHovered()) {
			RenderUtil.drawRect(x, y, width, height, RenderUtil.FADE);
		}
		Game.getInstance().getTextureManager().bindTexture(iconTexture);
		GlState.color(1F, 1F, 1F);
		// Index 6 gives column 2 and row 1, so u = 32 and v = 16.
		int u = (iconIndex % 4) * 16;
		int v = (iconIndex / 4) * 16;
		// While active, step through 10 frames stacked 64 px apart, one every 100 ms
		if (active) {
			long now = System.currentTimeMillis() - 100;
			// blinkStart returns to -1 whenever inactive, so each activation starts at frame 0.
			if (blinkStart == -1) blinkStart = now;
			v += 64 * (((now - blinkStart) / 100) % 10);
		} else {
			blinkStart = -1;
		}
		DrawUtil.drawTexturedRect(Game.getInstance().tessellator,
				x + 7, y + 6, u + 0.01f, v + 0.01f, 15.98f, 15.98f, 64, 640);
	}
}
