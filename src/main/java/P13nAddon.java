import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import org.lwjgl.input.Keyboard;

/**
 * The add-on's start. The host creates it once its game, world, local player and display exist,
 * then calls its hooks: tick, key and mouse input, the players and the world pass of each frame,
 * and the overlay.
 */
public class P13nAddon {
    // The add-on's own keys; the old shop screen opens on the settings key of GameSettings.
    public static final int SHOP_KEY = Keyboard.KEY_F7;
    public static final int RENDER_WHEN_KEY = Keyboard.KEY_F8;
    public static final int HIGH_QUALITY_KEY = Keyboard.KEY_F9;

    public final P13nManager manager;
    public final PlayerMotionTracker motionTracker;
    public final RadialMenu radialMenu = new RadialMenu();
    public final GraffitiTool graffitiTool;

    public P13nAddon(Game game) {
        ClientNetHandler.incomingHandler = PacketManager.INSTANCE.dispatcher::dispatch;
        ServiceHolder services = ServiceHolder.getInstance();
        manager = services.manager;
        motionTracker = services.motionTracker;
        new EntityModelLoader().loadEntityModels();
        manager.radialMenu = radialMenu;
        radialMenu.init();
        graffitiTool = manager.getGraffitiTool();
        PlayerRenderer r = game.getRenderManager();
        r.addLayer(new PlayerModelLayerRenderer(manager, r.head, r.headwear, r.body, r.bodyWear, r.rightArm, r.rightArmWear,
                r.leftArm, r.leftArmWear, r.rightLeg, r.rightLegWear, r.leftLeg, r.leftLegWear, r.cape));
        String channels = String.join("\0", P13nChannels.subscribedChannels);
        game.getConnection().sendPacket(new CustomPayload("REGISTER", Unpooled.copiedBuffer(channels, StandardCharsets.UTF_8)));
    }

    public void onTick() {
        Game game = Game.getInstance();
        if (game.world != null) {
            for (Entity entity : new ArrayList<>(game.world.entities)) {
                if (entity instanceof AbstractClientPlayer) {
                    ((ItemSourceProvider) entity).getEmoteRenderer().tick((Level) entity);
                }
            }
        }
        radialMenu.tick();
    }

    // A key pressed while no screen is open; true when the add-on used it.
    public boolean onKeyPressed(int key) {
        Game game = Game.getInstance();
        if (key == game.gameSettings.getSettings().getKeyCode()) {
            game.displayGuiScreen(new PersonalizationScreen());
        } else if (key == SHOP_KEY) {
            game.displayGuiScreen(new PersonalizationScreen2());
        } else if (key == RENDER_WHEN_KEY) {
            P13nManager2.instance.cycleRenderWhen();
        } else if (key == HIGH_QUALITY_KEY) {
            P13nManager2.instance.toggleHighQuality();
        } else {
            UUID emotion = P13nManager2.instance.getUuidForKey(key);
            if (emotion == null || !manager.modelRegistry.getEmotes().containsKey(emotion) || !manager.modelRegistry.contains(emotion)) {
                return false;
            }
            manager.apply(manager.modelRegistry.getEmotes().get(emotion));
        }
        return true;
    }

    // A mouse button pressed or released while no screen is open; true when the add-on used it.
    public boolean onMouseButton(int button, boolean pressed) {
        if (radialMenu.isEnabled()) {
            return !pressed || radialMenu.handleKeyPress(button);
        }
        return graffitiTool.onInput(button, pressed);
    }

    // The mouse wheel while no screen is open; resizes the graffiti being placed.
    public boolean onMouseWheel(int delta) {
        return delta != 0 && graffitiTool.resize(Math.signum(delta) * 0.1F);
    }

    // Draws the player's emote model in place of its body; true when the host must not draw it.
    public boolean renderPlayer(AbstractClientPlayer player, double x, double y, double z, float partialTicks) {
        return ((ItemSourceProvider) player).getEmoteRenderer().render(player, x, y, z, partialTicks);
    }

    // The world pass, with the camera rotation set and its position not applied.
    public void renderWorld(float partialTicks) {
        graffitiTool.render(0, partialTicks, 0);
    }

    // The overlay, in scaled screen coordinates; runs each frame.
    public void renderOverlay(float partialTicks) {
        motionTracker.update();
        radialMenu.render();
        String status = graffitiTool.getStatus();
        if (status != null) {
            Game game = Game.getInstance();
            game.fontRenderer.drawStringWithShadow(status, 10, game.getScaledResolution().getScaledHeight() - 20, 0xFFFFFF);
        }
    }
}
