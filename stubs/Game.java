// Stand-in of the host (Minecraft 1.8.9 client) class Minecraft: the game with its directory, local
// player, world, current screen, connection and services; tasks handed to execute run on the
// client thread at the next tick.
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Game implements Executor {
    public static final Logger LOGGER = LogManager.getLogger("Game");
    private static Game instance;
    private static int fps;

    public final File gameDirectory;
    public final GameSettings gameSettings = new GameSettings();
    public ClientPlayer player;
    public ClientWorld world;
    public Clipboard screen;
    public int displayWidth = 854;
    public int displayHeight = 480;
    public final FontRenderer fontRenderer = new FontRenderer();
    public final Tessellator tessellator = Tessellator.getInstance();
    public final SceneRenderer sceneRenderer = new SceneRenderer();
    public final ParticleManager particleManager = new ParticleManager();
    private final ResourceManager resources = new ResourceManager();
    private final TextureManager2 textureManager = new TextureManager2(resources);
    private final PlayerRenderer renderManager = new PlayerRenderer();
    private final SoundHandler soundHandler = new SoundHandler();
    private final MouseController mouseController = new MouseController();
    private final ClientNetHandler connection = new ClientNetHandler();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private float partialTicks;
    private int frames;
    private long fpsTime = getSystemTime();

    public Game(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Game getInstance() {
        return instance;
    }

    public static long getSystemTime() {
        return System.nanoTime() / 1000000L;
    }

    public static int getFps() {
        return fps;
    }

    // Minecraft.addScheduledTask: queued and run on the client thread by the next runTick.
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // One client tick: queued tasks, input and update of the open screen, the world's entities.
    public void runTick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (screen != null) {
            screen.handleInput();
        }
        if (screen != null) {
            screen.updateScreen();
        }
        if (world != null) {
            world.tick();
        }
    }

    // One frame of the overlay: the chat's last lines of the last ten seconds at the bottom left, then
    // the open screen at the mouse position; counts frames per second.
    public void render(float partialTicks) {
        this.partialTicks = partialTicks;
        for (int i = player.chatLines.size() - 1, y = getScaledResolution().getScaledHeight() - 48; i >= 0 && y > 0
                && getSystemTime() - player.chatTimes.get(i) < 10000L; i--, y -= fontRenderer.fontHeight) {
            fontRenderer.drawStringWithShadow(player.chatLines.get(i), 2, y, 0xFFFFFF);
        }
        if (screen != null) {
            ScaledResolution resolution = getScaledResolution();
            int mouseX = org.lwjgl.input.Mouse.getX() * resolution.getScaledWidth() / displayWidth;
            int mouseY = resolution.getScaledHeight() - org.lwjgl.input.Mouse.getY() * resolution.getScaledHeight() / displayHeight - 1;
            screen.drawScreen(mouseX, mouseY, partialTicks);
        }
        frames++;
        if (getSystemTime() >= fpsTime + 1000L) {
            fps = frames;
            frames = 0;
            fpsTime = getSystemTime();
        }
    }

    public void displayGuiScreen(Clipboard guiScreen) {
        if (screen != null) {
            screen.onGuiClosed();
        }
        screen = guiScreen;
        if (guiScreen != null) {
            mouseController.ungrabMouseCursor();
            ScaledResolution resolution = getScaledResolution();
            guiScreen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        } else {
            mouseController.grabMouseCursor();
        }
    }

    public float getTickLength() {
        return partialTicks;
    }

    // The stand-in plays on a server, where the game is never paused.
    public boolean isGamePaused() {
        return false;
    }

    public ScaledResolution getScaledResolution() {
        return new ScaledResolution(this);
    }

    public Entity getRenderViewEntity() {
        return player;
    }

    public ClientNetHandler getConnection() {
        return connection;
    }

    public TextureManager2 getTextureManager() {
        return textureManager;
    }

    public PlayerRenderer getRenderManager() {
        return renderManager;
    }

    public ResourceManager getResources() {
        return resources;
    }

    public SoundHandler getSoundHandler() {
        return soundHandler;
    }

    public MouseController getMouseController() {
        return mouseController;
    }
}
