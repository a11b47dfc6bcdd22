// Stand-in of the host (Minecraft 1.8.9 client) class EntityPlayer: the player with its profile,
// abilities, fall distance and the cape's chasing position.
import com.mojang.authlib.GameProfile;

public class Player extends Level {
    public double capeX, capeY, capeZ;
    public double prevCapeX, prevCapeY, prevCapeZ;
    public final PlayerAbilities abilities = new PlayerAbilities();
    protected float fallDistance;
    private final GameProfile gameProfile;

    public Player(Game game, GameProfile gameProfile) {
        super(game.world);
        this.gameProfile = gameProfile;
        this.uniqueID = gameProfile.getId();
        this.height = 1.8F;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        prevCapeX = capeX;
        prevCapeY = capeY;
        prevCapeZ = capeZ;
        // The cape hangs where the player was a tick before.
        capeX = prevPosX;
        capeY = prevPosY;
        capeZ = prevPosZ;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    @Override
    public float getEyeHeight() {
        return sneaking ? 1.54F : 1.62F;
    }

    @Override
    public ChatComponent getDisplayName() {
        return new ChatComponent(gameProfile.getName());
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isCreative() {
        return false;
    }
}
