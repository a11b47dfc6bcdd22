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
    public UuidSelection createSelection(UnitFactory factory) {
        return new ClaimSet(this, factory, this.recipient);
    }

    @Override
    public int getDiscount() {
        return 5;
    }

    @Override
    public boolean canSwitchProfiles() {
        return false;
    }

    @Override
    public boolean canReturn() {
        return false;
    }

    @Override
    public boolean savesOnClose() {
        return false;
    }

    @Override
    public boolean canSaveSelection() {
        return false;
    }

    @Override
    public boolean hidesFreeItems() {
        return true;
    }
}
