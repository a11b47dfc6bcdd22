/*
 * A client player that never reports spectator or creative mode and returns the session Player
 * passed in; EmotionEntry.drawIcon creates it with itself as owner.
 */
import com.mojang.authlib.GameProfile;

class EmotionPlayer extends AbstractClientPlayer {

    final Player session;
    final EmotionEntry owner;

    EmotionPlayer(EmotionEntry owner, Game minecraftIn, World worldIn, GameProfile playerProfile, Player session) {
        super(minecraftIn, worldIn, playerProfile);
        this.owner = owner;
        this.session = session;
    }

    @Override
    public boolean isSpectator() {
        return false;
    }

    @Override
    public boolean isCreative() {
        return false;
    }

    @Override
    public Player getSession() {
        return session;
    }
}
