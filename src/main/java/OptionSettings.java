import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Supplies the GUI with the local player, sets of player ids, model data per player and capability
 * flags. Event handling and a render check have defaults.
 */
public interface OptionSettings {
   Widget createShopScreen(PersonalizationScreen2 screen);

   AbstractClientPlayer getLocalPlayer();

   Set<UUID> getOnlineIds();

   Map<UUID, ModelOptionsData> getPlayerInfos();

   boolean isOnlineEnabled();

   Set<UUID> getVisibleIds(UuidProvider uuidProvider);

   int getDiscount();

   boolean canInvite();

   boolean isBusy();

   boolean isSpectating();

   boolean canChat();

   boolean isFriendsEnabled();

   UuidSelection createTrade(UnitFactory factory);

   /**
    * Ignores events by default.
    */
   default void handleEvent(ShopItem event) {
   }

   default boolean shouldRender() {
      return true;
   }
}
