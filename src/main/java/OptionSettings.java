import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Supplies the GUI with the local player, sets of player ids, model data per player and capability
 * flags. Event handling and the save check have defaults.
 */
public interface OptionSettings {
   Widget createShopScreen(PersonalizationScreen2 screen);

   AbstractClientPlayer getLocalPlayer();

   Set<UUID> getOnlineIds();

   Map<UUID, ModelOptionsData> getModelOptions();

   /** The profile list can switch profiles. */
   boolean canSwitchProfiles();

   Set<UUID> getVisibleIds(UuidProvider uuidProvider);

   /** The discount on the prices, 0 for none. */
   int getDiscount();

   /** The gift button can be used. */
   boolean canGift();

   /** Only owned items are shown. */
   boolean showsOwnedOnly();

   /** Free items are hidden. */
   boolean hidesFreeItems();

   /** The return button can be used. */
   boolean canReturn();

   /** Closing the screen saves the selection. */
   boolean savesOnClose();

   UuidSelection createSelection(UnitFactory factory);

   /**
    * Ignores events by default.
    */
   default void handleEvent(ShopItem event) {
   }

   /** The selection may be saved. */
   default boolean canSaveSelection() {
      return true;
   }
}
