import com.mojang.authlib.GameProfile;

/**
 * A player that exists only to be drawn, made from a game profile.
 */
public class PlayerProfileEntity extends AbstractClientPlayer {

    public PlayerProfileEntity(Game game, World world, GameProfile profile) {
        super(game, world, profile);
    }
}
