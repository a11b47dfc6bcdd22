// Stand-in of the host (Minecraft 1.8.9 client) class NetHandlerPlayClient: the connection to the
// game server. Sent packets go to the server hook (the game-server stand-in sets it); received
// custom payloads go to the incoming handler (the add-on's start sets it) on the client thread.
import java.util.UUID;
import java.util.function.Consumer;

public class ClientNetHandler {
    public static Consumer<Object> server = packet -> { };
    public static Consumer<IncomingPayload> incomingHandler = payload -> { };

    public void sendPacket(Object packet) {
        server.accept(packet);
    }

    public void handleCustomPayload(IncomingPayload payload) {
        Game.getInstance().execute(() -> incomingHandler.accept(payload));
    }

    public Entity getPlayerByUuid(UUID uuid) {
        World world = Game.getInstance().world;
        if (world != null) {
            for (Entity entity : world.entities) {
                if (entity instanceof Player && entity.getUniqueID().equals(uuid)) {
                    return entity;
                }
            }
        }
        return null;
    }
}
