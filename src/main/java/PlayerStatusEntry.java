/*
 * Draws a short status line over a graffiti card, taken from the subscription data registered for
 * the card's id: the remaining count, plus the time left when an expiry is set.
 */
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Status of an owned graffiti sticker on its card: the uses left and the time until it expires.
 */
public class PlayerStatusEntry extends Widget {
    private final AnimatedTexture product;

    public PlayerStatusEntry(AnimatedTexture product) {
        this.product = product;
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        super.layout(x, y, width, height, state);
        GraffitiData data = P13nManager.instance.modelRegistry.getSubscriptions().get(this.product.getId());
        // Items without subscription data draw nothing beyond the base widget.
        if (data == null) {
            return;
        }
        FontRenderer font = Game.getInstance().fontRenderer;
        String text = "\u00d7" + data.getRemaining();
        if (data.getExpiry() != null) {
            // An expiry that has already passed is clamped to 0 ms rather than shown as negative.
            text += " \ue0c3 " + DurationFormat.format(Math.max(0L, Instant.now().until(data.getExpiry(), ChronoUnit.MILLIS)), 2);
        }
        GlState.pushMatrix();
        // The text sits 4 px in from the card's left edge and one font line plus 5 px above its
        // bottom.
        GlState.translate(x + 4, y + height - font.fontHeight - 5, 110.0f);
        font.drawStringWithShadow(text, 1.0f, 1.0f, -1);
        GlState.popMatrix();
    }
}
