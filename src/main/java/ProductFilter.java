/*
 * Base for the shop's product lists: subclasses supply owned ids, widgets and section checks,
 * while this class decides visibility, builds search words, and orders and filters lists in place.
 * filterProducts applies shouldShow and then a word-prefix search. sortProducts orders by the
 * chosen mode and then applies a series of stable sorts, so each later criterion takes precedence
 * over earlier ones.
 */
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public abstract class ProductFilter<T> {
    /**
     * The upper price limit is exclusive.
     */
    private static final int MAX_PRICE = 20000;
    protected final GuiContext context;

    public abstract Set<UUID> getOwnedIds();

    public abstract List<Widget> createWidgets(final UuidSelection mode, final ItemCategory category, final String filter, final SortMode sortMode);

    public abstract boolean acceptsSection(final ItemCategory category);

    public boolean shouldShow(final ShopItem product) {
        if (product == null) {
            return false;
        }
        // Owned products are shown before any other rule is checked.
        if (this.getOwnedIds().contains(product.getId())) {
            return true;
        }
        // Free items are hidden only when the session asks for it.
        if (product.getPrice() == 0 && this.context.getSession().hidesFreeItems()) {
            return false;
        }
        // When only owned items are wanted, everything not owned has already been caught above.
        if (this.context.getSession().showsOwnedOnly()) {
            return false;
        }
        // Limited items with no remaining orders are hidden.
        if (product.getQuantity() > 0 && P13nManager.instance.limitedOrders.getInt(product.getId()) == 0) {
            return false;
        }
        if (product.getSaleEnd() != null && Instant.now().isAfter(product.getSaleEnd())) {
            return false;
        }
        // Anything left is shown only if it is new, priced from 1 to 19999, and not limited.
        return product.isNew() && product.getPrice() > 0 && product.getPrice() < MAX_PRICE && !product.isLimited();
    }

    public abstract AbstractItemButton createWidget(final T product, final UuidSelection mode);

    public List<String> getSearchTokens(final ShopItem product) {
        final List<String> tokens = new ArrayList<>();
        // Lore is optional. Name and description are split without a null check.
        if (product.getLore() != null) {
            for (final String line : product.getLore()) {
                // Words are lowercased with the root locale and split on single spaces, so
                // repeated spaces produce empty tokens.
                tokens.addAll(Arrays.asList(line.toLowerCase(Locale.ROOT).split(" ")));
            }
        }
        tokens.addAll(Arrays.asList(product.getName().toLowerCase(Locale.ROOT).split(" ")));
        tokens.addAll(Arrays.asList(product.getDescription().toLowerCase(Locale.ROOT).split(" ")));
        return tokens;
    }

    /**
     * Sorts by the sort mode, then (each later stable sort wins) owned, hot and promoted items not
     * owned, expiring items, limited items in stock and items on sale first.
     */
    protected <E extends ShopItem> void sortProducts(final List<E> products, final Comparator<E> byAge, final SortMode sortMode) {
        final int discount = this.context.getSession().getDiscount();
        // Modes without a case here keep the incoming order.
        switch (sortMode) {
            case NEW:
                products.sort(byAge.reversed());
                break;
            case OLD:
                products.sort(byAge);
                break;
            case CHEAP:
                // Compares prices after the session discount.
                products.sort(Comparator.comparing(product -> product.getDiscountedPrice(discount)));
                break;
            case EXPENSIVE:
                products.sort(Collections.reverseOrder(Comparator.comparing(product -> product.getDiscountedPrice(discount))));
        }
        final Set<UUID> owned = this.getOwnedIds();
        // Booleans order false before true, so the reversed comparator puts true first. Because
        // each sort is stable, earlier orderings survive within equal groups.
        products.sort(Collections.reverseOrder(Comparator.comparing(product -> owned.contains(product.getId()))));
        products.sort(Collections.reverseOrder(Comparator.comparing(product -> !owned.contains(product.getId()) && P13nManager.instance.hotItems.contains(product.getId()))));
        products.sort(Collections.reverseOrder(Comparator.comparing(product -> !owned.contains(product.getId()) && product.isPromoActive())));
        products.sort(Collections.reverseOrder(Comparator.comparing(ShopItem::isExpiryActive)));
        // Limited items with orders remaining come first.
        products.sort(Collections.reverseOrder(Comparator.comparing(product -> P13nManager.instance.limitedOrders.getInt(product.getId()) > 0)));
        // Applied last, so a product on sale comes before an owned one that is not on sale.
        products.sort(Collections.reverseOrder(Comparator.comparing(ShopItem::isSaleActive)));
    }

    /**
     * Keeps the products shown in the shop whose search words start with the query.
     */
    protected <E extends ShopItem> void filterProducts(final List<E> products, final String query) {
        products.removeIf(product -> !this.shouldShow(product));
        // Tokens are lowercase, so the query must already be lowercase for a match; an empty query
        // skips the search.
        if (!query.isEmpty()) {
            products.removeIf(product -> this.getSearchTokens(product).stream().noneMatch(token -> token.startsWith(query)));
        }
    }

    public ProductFilter(final GuiContext context) {
        this.context = context;
    }
}
