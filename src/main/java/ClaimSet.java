import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * The cart of the buying modes: cards get a ClaimWidget with a buy toggle; the checkout buys the
 * marked items for the local player, or for the recipient given to the constructor.
 */
public class ClaimSet extends UuidSelection {
    private final UUID targetId;

    public ClaimSet(OptionSettings settings, UnitFactory factory) {
        this(settings, factory, null);
    }

    public ClaimSet(OptionSettings settings, UnitFactory factory, UUID targetId) {
        super(settings, factory);
        this.targetId = targetId;
    }

    @Override
    public ClaimPanel createHandler(ShopItem product) {
        return new ClaimWidget(product, this);
    }

    @Override
    protected int getPrice(ShopItem product) {
        return product.getPriceForMultiplier(1.0f);
    }

    @Override
    public CompletableFuture<TextHolder> checkout() {
        return P13nManager.instance.bulkBuy(new ArrayList<>(this.getUuids()), this.targetId);
    }
}
