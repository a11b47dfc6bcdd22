/*
 * Chooses which badge, if any, a product card shows, checking in priority order: a sale deadline,
 * then a limited stock count, then hot or expiring items, then promoted items. It returns null
 * when none of these apply, so BadgeWidget draws nothing. All badge text except the countdown
 * comes from translation keys.
 */
import java.time.Instant;
import java.time.temporal.ChronoUnit;

public class ProductBadge extends BadgeWidget {
    private final ShopItem product;
    private static final int COLOR_RED;
    private static final int COLOR_ORANGE;
    private static final int COLOR_GREEN;

    @Override
    protected BadgeInfo getBadge() {
        if (this.product.getSaleEnd() != null) {
            // Milliseconds left until the sale ends; the value is negative once the end has
            // passed.
            final long difference = Instant.now().until(this.product.getSaleEnd(), ChronoUnit.MILLIS);
            // Under one second left, including any time after the end, shows the red time-out
            // badge and the not-available tooltip instead of a countdown.
            if (difference < 1000L) {
                return new BadgeInfo(I18n.format("p13n.gui.purchase.header.time_out_title", new Object[0]), ProductBadge.COLOR_RED, I18n.format("p13n.gui.purchase.header.not_available_for_purchase", new Object[0]));
            }
            // The short label and the long tooltip format the same duration with limits 2 and 10.
            final String shortTime = DurationFormat.format(difference, 2);
            final String longTime = DurationFormat.format(difference, 10);
            return new BadgeInfo("\ue0c3 " + shortTime, ProductBadge.COLOR_RED, "Истекает через " + longTime);
        } else {
            // A positive quantity marks a limited item, whose remaining count comes from the
            // shared limited-order map.
            if (this.product.getQuantity() > 0) {
                final int remaining = P13nManager.instance.limitedOrders.getInt(this.product.getId());
                // Zero remaining orders shows sold out instead of a count.
                if (remaining == 0) {
                    return new BadgeInfo(I18n.format("p13n.gui.purchase.header.sold_out_title", new Object[0]), ProductBadge.COLOR_RED, I18n.format("p13n.gui.purchase.header.sold_out", new Object[0]));
                }
                return new BadgeInfo("\ue0c5 " + remaining, ProductBadge.COLOR_RED, I18n.format("p13n.gui.purchase.header.limited_quantity", new Object[0]));
            } else {
                // Hot items and items with an active expiry share the orange badge.
                if (P13nManager.instance.hotItems.contains(this.product.getId()) || this.product.isExpiryActive()) {
                    return new BadgeInfo(I18n.format("p13n.gui.purchase.header.hit_title", new Object[0]), ProductBadge.COLOR_ORANGE, I18n.format("p13n.gui.purchase.header.players_choice", new Object[0]));
                }
                if (this.product.isPromoActive()) {
                    return new BadgeInfo(I18n.format("p13n.gui.purchase.header.new_title", new Object[0]), ProductBadge.COLOR_GREEN, I18n.format("p13n.gui.purchase.header.added_just_recently", new Object[0]));
                }
                // Null tells BadgeWidget to skip drawing the badge and its tooltip.
                return null;
            }
        }
    }

    public ProductBadge(final ShopItem product) {
        this.product = product;
    }

    static {
        COLOR_RED = RenderUtil.rgba(153, 11, 30, 255);
        COLOR_ORANGE = RenderUtil.rgba(224, 118, 2, 255);
        COLOR_GREEN = RenderUtil.rgba(73, 194, 29, 255);
    }
}
