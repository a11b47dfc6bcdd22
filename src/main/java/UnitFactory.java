import java.util.UUID;

/**
 * Builds the card of an item for a selection (the cart list).
 */
public interface UnitFactory {
    AbstractItemButton create(UUID id, UuidSelection selection);
}
