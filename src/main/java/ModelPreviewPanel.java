/*
 * Fills the screen with the background colour and draws a single item on a preview player spinning
 * about the vertical axis, with the item's name and id in the top-left corner.
 */
import java.util.Collections;

/**
 * Developer screen showing one item large on a preview player, turning slowly; Esc closes it.
 */
public class ModelPreviewPanel extends Clipboard {
    private final PersonalizedItem item;
    private final AbstractClientPlayer previewPlayer = new DefaultMenuProvider().getLocalPlayer();

    public ModelPreviewPanel(PersonalizedItem item) {
        this.item = item;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        this.drawGradientRect(0, 0, this.width, this.height, RenderUtil.BACKGROUND_COLOR, RenderUtil.BACKGROUND_COLOR);
        GlState.pushMatrix();
        GlState.translate(this.width / 2.0f, this.height * 0.75f, 100.0f);
        // The angle is system time divided by 20, wrapped to 0–359 degrees; at time 7,250 it is
        // 362 % 360 = 2 degrees.
        GlState.rotate((Game.getSystemTime() / 20L) % 360L, 0.0f, 1.0f, 0.0f);
        // Only this item's id is passed, so the preview shows it alone, drawn with the registry's
        // model settings.
        RenderUtil.renderPreview(partialTicks, 60.0f, Collections.singleton(this.item.getId()), P13nManager.instance.modelRegistry.modelSettings, this.previewPlayer);
        GlState.popMatrix();
        this.fontRenderer.drawStringWithShadow(this.item.getName() + " " + this.item.getId(), 4, 4, -1);
        // Called last, so anything the base screen draws lies on top of the preview.
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
