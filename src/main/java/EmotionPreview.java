/*
 * A shop button for a graffiti item: it draws the item's icon as its label, and clicking an owned
 * one reports it to the session, closes the screen and starts the graffiti tool drawing it.
 */
import java.util.UUID;

public class EmotionPreview extends AbstractItemButton{
	private final AnimatedTexture info;
	private final GraffitiTool graffitiTool = P13nManager.instance.getGraffitiTool();

	public EmotionPreview(AnimatedTexture info, GuiContext context, ClaimPanel claim) {
		super(context, claim);
		this.info = info;
	}

	public GraffitiData findEntity() {
		return P13nManager.instance.modelRegistry.getSubscriptions().get(info.getId());
	}

	@Override
	UuidProvider getSlotType() {
		return ListedPlayerUuids.INSTANCE;
	}

	@Override
	void renderLabel() {
		int px = 60;
		GlState.pushMatrix();
		// With px = 60 this moves -29 in x and -60 in y, so the icon sits roughly centred above
		// the origin.
		GlState.translate(-px / 2f + 1, -px, 0);
		graffitiTool.getRenderer().renderIcon(info, px, px);
		GlState.popMatrix();
	}

	@Override
	public void onClick(int mouseX, int mouseY, int mouseButton) {
		if (isOwned()) {
			profile.getSession().handleEvent(info);
			Game.getInstance().displayGuiScreen(null);
			graffitiTool.startDrawing(info);
		}
		super.onClick(mouseX, mouseY, mouseButton);
	}

	@Override
	public UUID getId() {
		return info.getId();
	}

	@Override
	ShopItem getItem() {
		return info;
	}
}
