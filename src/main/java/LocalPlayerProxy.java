import com.mojang.authlib.GameProfile;

class LocalPlayerProxy extends AbstractClientPlayer {
   final Player serverPlayer;
   final DefaultMenuProvider owner;

   LocalPlayerProxy(DefaultMenuProvider dp, Game mc, World world, GameProfile gameProfile, Player serverPlayer) {
      super(mc, world, gameProfile);
      this.owner = dp;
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
