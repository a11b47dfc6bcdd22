import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * The items marked in one mode of the shop screen (the cart). This base is the return mode's:
 * its cards get a ProductCard that marks owned items for return; the checkout returns them.
 */
public class UuidSelection {
    private static final float RETURN_RATE = 1.0f;
    protected final OptionSettings settings;
    protected final UnitFactory factory;
    private final Set<UUID> uuids = new LinkedHashSet<>();

    public UuidSelection(OptionSettings settings, UnitFactory factory) {
        this.settings = settings;
        this.factory = factory;
    }

    public ClaimPanel createHandler(ShopItem product) {
        return new ProductCard(this.settings, product, this, RETURN_RATE);
    }

    public boolean containsUuid(UUID id) {
        return this.uuids.contains(id);
    }

    public void toggleUuid(UUID id) {
        if (!this.uuids.remove(id)) {
            this.uuids.add(id);
        }
    }

    public boolean isEmpty() {
        return this.uuids.isEmpty();
    }

    public Set<UUID> getUuids() {
        return this.uuids;
    }

    protected int getPrice(ShopItem product) {
        return product.getPriceForMultiplier(RETURN_RATE);
    }

    /**
     * The total price of the marked items.
     */
    public int getTotalPrice() {
        int total = 0;
        for (UUID id : this.uuids) {
            ShopItem product = P13nManager.instance.modelRegistry.getShopItem(id);
            if (product != null) {
                total += this.getPrice(product);
            }
        }
        return total;
    }

    public OptionSettings getSink() {
        return this.settings;
    }

    /**
     * The checkout panel listing the marked items.
     */
    public BaseContext getContext() {
        List<Widget> items = new ArrayList<>();
        for (UUID id : this.uuids) {
            Widget item = this.factory.create(id, this);
            if (item != null) {
                items.add(item);
            }
        }
        ScrollableList list = new ScrollableList();
        list.setItems(items);
        return new BuyButton(this, this.settings, list);
    }

    public CompletableFuture<TextHolder> checkout() {
        return P13nManager.instance.returnItems(new ArrayList<>(this.uuids));
    }
}
