import java.time.Instant;
import java.util.List;
import java.util.UUID;

/**
 * Anything the shop sells: a worn item, an emotion or a graffiti sticker.
 */
public interface ShopItem {
    UUID getId();

    String getName();

    /** The author of the item. */
    String getDescription();

    List<String> getLore();

    int getPrice();

    /** The sale price, 0 when the item is not on sale. */
    int getDiscountPrice();

    /** How many can be sold in total, 0 when not limited. */
    int getQuantity();

    /** The end of the sale, null when the item is always sold. */
    Instant getSaleEnd();

    /** Shown in the shop to those who don't own it. */
    boolean isNew();

    boolean isLimited();

    /** The owned ids of this kind of item. */
    UuidProvider getEntries();

    /** Marked as new until then. */
    Instant getNewUntil();

    /** Marked as the players' choice until then. */
    Instant getPriority();

    default boolean isSaleActive() {
        return getDiscountPrice() > 0;
    }

    default boolean isPromoActive() {
        return getNewUntil() != null && Instant.now().isBefore(getNewUntil());
    }

    default boolean isExpiryActive() {
        return getPriority() != null && Instant.now().isBefore(getPriority());
    }

    default int getPriceForMultiplier(float multiplier) {
        return Math.round((isSaleActive() ? getDiscountPrice() : getPrice()) * multiplier);
    }

    default int getDiscountedPrice(int discountPercent) {
        return getPriceForMultiplier((100 - discountPercent) / 100.0F);
    }
}
