import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Return mode of the shop screen: only the owned items the server lets return are shown; marked
 * items are returned at checkout. Profiles, gifts and saving the selection are off.
 */
public class SaleMenuProvider extends DefaultMenuProvider {
    @Override
    public Set<UUID> getVisibleIds(UuidProvider uuidProvider) {
        Set<UUID> ids = new HashSet<>(uuidProvider.getUuids());
        ids.retainAll(P13nManager.instance.returnable);
        return ids;
    }

    @Override
    public UuidSelection createTrade(UnitFactory factory) {
        return new UuidSelection(this, factory);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public boolean canInvite() {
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

    @Override
    public boolean showsOwnedOnly() {
        return true;
    }
}
