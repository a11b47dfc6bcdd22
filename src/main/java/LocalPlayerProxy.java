import com.mojang.authlib.GameProfile;

class LocalPlayerProxy extends AbstractClientPlayer {
   final Player serverPlayer;
   final DefaultMenuProvider owner;

   LocalPlayerProxy(DefaultMenuProvider owner, Game game, World world, GameProfile gameProfile, Player serverPlayer) {
      super(game, world, gameProfile);
      this.owner = owner;
      this.serverPlayer = serverPlayer;
   }

   public boolean isSpectator() {
      return false;
   }

   public boolean isCreative() {
      return false;
   }

   @Override
   public Player getSession() {
      return this.serverPlayer;
   }
}
