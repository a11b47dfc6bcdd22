import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Implemented by player entities: the cosmetics chosen for this entity (a preview or another
 * player), overriding what the registry knows; null when none was set.
 */
public interface SelectionHolder {
    Set<UUID> getSelectedIds();

    void setSelectedIds(Set<UUID> selectedIds);

    Map<UUID, ModelOptionsData> getOwnedItems();

    void setOwnedItems(Map<UUID, ModelOptionsData> ownedItems);
}
