// Stand-in of the host (Minecraft 1.8.9 client) class EntityPlayerSP: the local player, with the
// connection it sends through and the chat it is shown.
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class ClientPlayer extends AbstractClientPlayer {
    public final ClientNetHandler netHandler;

    public ClientPlayer(Game game, World world, GameProfile gameProfile) {
        super(game, world, gameProfile);
        this.netHandler = game.getConnection();
    }

    // The chat lines and the time each came (GuiNewChat); Game.render shows the last few.
    final List<String> chatLines = new ArrayList<>();
    final List<Long> chatTimes = new ArrayList<>();

    public void addChatMessage(ChatComponent message) {
        Game.LOGGER.info("[CHAT] {}", message.getFormattedText());
        chatLines.add(message.getFormattedText());
        chatTimes.add(Game.getSystemTime());
    }
}
