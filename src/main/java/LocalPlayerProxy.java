import com.mojang.authlib.GameProfile;

class LocalPlayerProxy extends AbstractClientPlayer {
   final PlayerEntity serverPlayer;
   final DefaultClientGameContext owner;

   LocalPlayerProxy(DefaultClientGameContext dp, Game mc, World world, GameProfile gameProfile, PlayerEntity serverPlayer) {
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
   public PlayerEntity getSourcePlayer() {
      return this.serverPlayer;
   }
}
