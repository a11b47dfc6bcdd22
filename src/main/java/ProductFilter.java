import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public abstract class ProductFilter<T> {
    private static final int MAX_LIMIT = 20000;
    protected final GuiContext settings;

    public abstract Set<UUID> getOwnedIds();

    public abstract List<Widget> createWidgets(final UuidSelection p0, final ItemCategory p1, final String p2, final SortMode p3);

    public abstract boolean acceptsSection(final ItemCategory p0);

    public boolean shouldShow(final ShopItem product) {
        if (product == null) {
            return false;
        }
        if (this.getOwnedIds().contains(product.getId())) {
            return true;
        }
        if (product.getPrice() == 0 && this.settings.getConfig().hidesFreeItems()) {
            return false;
        }
        if (this.settings.getConfig().hidesAllItems()) {
            return false;
        }
        if (product.getQuantity() > 0 && P13nManager.instance.limitedOrders.getInt(product.getId()) == 0) {
            return false;
        }
        if (product.getSaleEnd() != null && Instant.now().isAfter(product.getSaleEnd())) {
            return false;
        }
        return product.isNew() && product.getPrice() > 0 && product.getPrice() < MAX_LIMIT && !product.isLimited();
    }

    public abstract ItemWidget createWidget(final T p0, final UuidSelection p1);

    public List<String> getSearchTokens(final ShopItem product) {
        final List<String> tokens = new ArrayList<>();
        if (product.getLore() != null) {
            for (final String line : product.getLore()) {
                tokens.addAll(Arrays.asList(line.toLowerCase(Locale.ROOT).split(" ")));
            }
        }
        tokens.addAll(Arrays.asList(product.getName().toLowerCase(Locale.ROOT).split(" ")));
        tokens.addAll(Arrays.asList(product.getDescription().toLowerCase(Locale.ROOT).split(" ")));
        return tokens;
    }

    public ProductFilter(final GuiContext settings) {
        this.settings = settings;
    }
}
