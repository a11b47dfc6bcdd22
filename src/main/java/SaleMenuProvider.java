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
    public UuidSelection createSelection(UnitFactory factory) {
        return new UuidSelection(this, factory);
    }

    @Override
    public boolean canSwitchProfiles() {
        return false;
    }

    @Override
    public boolean canGift() {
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

    @Override
    public boolean showsOwnedOnly() {
        return true;
    }
}
