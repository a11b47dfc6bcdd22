import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * Gift mode of the shop screen: the cart is bought for the chosen player. Nothing counts as owned,
 * free items are hidden; profiles, returns and saving the selection are off.
 */
public class GiftMenuProvider extends DefaultMenuProvider {
    private final UUID recipient;

    public GiftMenuProvider(UUID recipient) {
        this.recipient = recipient;
    }

    @Override
    public Set<UUID> getVisibleIds(UuidProvider uuidProvider) {
        return Collections.emptySet();
    }

    @Override
    public UuidSelection createTrade(UnitFactory factory) {
        return new ClaimSet(this, factory, this.recipient);
    }

    @Override
    public int getDiscount() {
        return 5;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public boolean canChat() {
        return false;
    }

    @Override
    public boolean isFriendsEnabled() {
        return false;
    }

    @Override
    public boolean shouldRender() {
        return false;
    }

    @Override
    public boolean hidesFreeItems() {
        return true;
    }
}
