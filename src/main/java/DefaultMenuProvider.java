/*
 * Default OptionSettings backed by the running game. It builds one LocalPlayerProxy in the
 * constructor and reads ids and model data from P13nManager's registry. Every capability flag and
 * the discount are fixed values.
 */
import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DefaultMenuProvider implements OptionSettings {
   protected final AbstractClientPlayer localPlayer;

   public DefaultMenuProvider() {
      // When getSession returns null, a placeholder with a random UUID is used, so each
      // construction in that state gets a different id.
      Player realPlayer = Game.getInstance().player.getSession();
      if (realPlayer == null) {
         // No player available: use a placeholder profile.
         realPlayer = new Player(Game.getInstance(), new GameProfile(UUID.randomUUID(), "N/A"));
      }

      // The proxy holds this context and the wrapped entity, and it uses the game's current world
      // and the entity's profile.
      this.localPlayer = new LocalPlayerProxy(this, Game.getInstance(), Game.getInstance().world, realPlayer.getGameProfile(), realPlayer);
   }

   @Override
   public Widget createShopScreen(final PersonalizationScreen2 screen) {
      // The second argument is a reference to the screen's refresh method. The third is a check
      // that is true while the screen's content is a BuyButton.
      return new IconButton(10, screen::refresh, () -> screen.getContent() instanceof BuyButton, I18n.format("p13n.gui.cart"));
   }

   @Override
   public AbstractClientPlayer getLocalPlayer() {
      return this.localPlayer;
   }

   @Override
   public Set<UUID> getOnlineIds() {
      return P13nManager.instance.modelRegistry.getVisibleModels();
   }

   @Override
   public Map<UUID, ModelOptionsData> getModelOptions() {
      return P13nManager.instance.modelRegistry.modelSettings;
   }

   @Override
   public boolean canSwitchProfiles() {
      return true;
   }

   @Override
   public Set<UUID> getVisibleIds(UuidProvider uuidProvider) {
      // While unlockAll is set, every registry key is returned and the provider is ignored.
      return ModelManager.unlockAll ? P13nManager.instance.modelRegistry.getModels().keySet() : uuidProvider.getUuids();
   }

   @Override
   public int getDiscount() {
      return 0;
   }

   @Override
   public boolean canGift() {
      return true;
   }

   @Override
   public boolean showsOwnedOnly() {
      return false;
   }

   @Override
   public boolean hidesFreeItems() {
      return false;
   }

   @Override
   public boolean canReturn() {
      return true;
   }

   @Override
   public boolean savesOnClose() {
      return true;
   }

   @Override
   public UuidSelection createSelection(UnitFactory factory) {
      // This context is passed to the ClaimSet along with the factory.
      return new ClaimSet(this, factory);
   }
}
