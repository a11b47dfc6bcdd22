// Stand-in of the host (Minecraft 1.8.9 client) class EntityPlayerSP: the local player, with the
// connection it sends through and the chat it is shown.
import com.mojang.authlib.GameProfile;

public class ClientPlayer extends AbstractClientPlayer {
    public final ClientNetHandler netHandler;

    public ClientPlayer(Game game, World world, GameProfile gameProfile) {
        super(game, world, gameProfile);
        this.netHandler = game.getConnection();
    }

    // The chat overlay is not drawn by the stand-in: the line goes to the log.
    public void addChatMessage(ChatComponent message) {
        Game.LOGGER.info("[CHAT] {}", message.getFormattedText());
    }
}
