/*
 * Draws an optional colored label centered on the top edge of a widget and shows its tooltip while
 * the pointer is over it. Each layout pass asks the subclass for a BadgeInfo, draws it, and uses
 * the width it returns to build the hover box.
 */
import java.util.Collections;

public abstract class BadgeWidget extends Widget {
    protected abstract BadgeInfo getBadge();

    @Override
    public void layout(final int offsetX, final int offsetY, final int width, final int height, final WidgetState info) {
        super.layout(offsetX, offsetY, width, height, info);
        // A null badge means nothing is drawn and no tooltip is set for this pass.
        final BadgeInfo badgeInfo = this.getBadge();
        if (badgeInfo != null) {
            final int badgeWidth = this.drawBadge(badgeInfo.getText(), badgeInfo.getColor());
            // The hover box matches the drawn rectangle: centered on the widget, 11 pixels tall,
            // with the measured badge width.
            if (RenderUtil.isHovered(this.parentWidth, this.parentHeight, offsetX + width / 2 - badgeWidth / 2, offsetY, badgeWidth, 11, this.scale)) {
                info.setTooltip(Collections.singletonList(badgeInfo.getTooltip()));
            }
        }
    }

    private int drawBadge(final String text, final int color) {
        final FontRenderer font = Game.getInstance().fontRenderer;
        GlState.pushMatrix();
        final int textWidth = font.getStringWidth(text);
        // Three pixels of padding on each side; for a 40-pixel text this gives a 46-pixel badge.
        final int badgeWidth = textWidth + 6;
        GlState.enableDepth();
        // Moves the origin to the top-center of the widget at depth 101 so the badge renders over
        // the widget's own content.
        GlState.translate(x + width / 2.0f, y, 101.0f);
        RenderUtil.drawRect(-badgeWidth / 2.0f, 0.0f, badgeWidth, 11.0f, color, 1);
        font.drawString(text, -textWidth / 2 + 1, 2, -1);
        GlState.popMatrix();
        // Returned so the caller's hover test uses the same width as the drawn rectangle.
        return badgeWidth;
    }

    public BadgeWidget() {
    }
}
