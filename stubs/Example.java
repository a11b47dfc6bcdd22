// The example host: plays the part of the Minecraft 1.8.9 client around the add-on and no more.
// It opens an LWJGL window, creates the stand-in game with a small world (a stone floor and wall,
// the local player, a second player), starts the catalogue server and the game-server stand-in
// on 127.0.0.1, calls the add-on's start (P13nAddon) and runs the client loop: keyboard and mouse
// to the open screen or to the add-on's hooks, 20 ticks a second, and frames.
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Example {
    static final String CATALOGUE_URL = "http://127.0.0.1:8765/models.json";
    static boolean thirdPerson = true;

    public static void main(String[] args) throws Exception {
        Display.setDisplayMode(new DisplayMode(854, 480));
        Display.setTitle("p13n example");
        Display.create();
        Keyboard.create();
        Mouse.create();
        File dir = new File("run");
        dir.mkdirs();
        P13nAddon addon = start(dir);
        Game game = Game.getInstance();
        game.getMouseController().grabMouseCursor();
        long next = System.currentTimeMillis();
        while (!Display.isCloseRequested()) {
            long now = System.currentTimeMillis();
            for (int i = 0; now >= next && i < 10; i++, next += 50) {
                tick(game, addon);
            }
            frame(game, addon, Math.max(0F, 1F - (next - now) / 50F));
            Display.update();
            Display.sync(60);
        }
        Display.destroy();
        System.exit(0);
    }

    // The world, the players, the two servers and the add-on's start; needs the display.
    public static P13nAddon start(File dir) throws IOException {
        Game game = new Game(dir);
        ClientWorld world = new ClientWorld();
        game.world = world;
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.setBlock(x, 63, z, BlockType.STONE);
            }
        }
        for (int x = -3; x <= 3; x++) {
            for (int y = 64; y <= 66; y++) {
                world.setBlock(x, y, 6, BlockType.STONE);
            }
        }
        game.player = new ClientPlayer(game, world, profile("Player"));
        place(game.player, 0.5, 0.5, 0);
        AbstractClientPlayer other = new AbstractClientPlayer(game, world, profile("Tester"));
        place(other, 2.5, 3.5, 180);
        world.entities.add(game.player);
        world.entities.add(other);
        String url = System.getenv().getOrDefault("STAGING_P13N_MODELS", CATALOGUE_URL);
        new CatalogueServer(url);
        new GameServerStandIn();
        P13nAddon addon = new P13nAddon(game);
        ModelManager catalogue = addon.manager.modelRegistry;
        System.out.println("Catalogue from " + url + ": " + catalogue.getModels().size() + " items, "
                + catalogue.getEmotes().size() + " emotions, " + catalogue.getCosmetics().size() + " stickers");
        // What the server tells of the second player: it wears two of the catalogue's items, the first
        // two keys of ModelManager's map (a HashMap, so not in the catalogue's order).
        other.setSelectedIds(new HashSet<>(new ArrayList<>(addon.manager.modelRegistry.getModels().keySet()).subList(0, 2)));
        return addon;
    }

    static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }

    static void place(Entity entity, double x, double z, float yaw) {
        entity.posX = entity.prevPosX = x;
        entity.posY = entity.prevPosY = 64;
        entity.posZ = entity.prevPosZ = z;
        entity.rotationYaw = entity.prevRotationYaw = yaw;
    }

    static void tick(Game game, P13nAddon addon) {
        if (game.screen == null) {
            while (game.screen == null && Keyboard.next()) {
                int key = Keyboard.getEventKey();
                if (!Keyboard.getEventKeyState()) {
                    continue;
                }
                if (key == Keyboard.KEY_F5) {
                    // F5 toggles between two views here; the host cycles three: first person,
                    // third person behind and third person facing the player.
                    thirdPerson = !thirdPerson;
                } else if (key == Keyboard.KEY_ESCAPE) {
                    // Escape only frees the mouse here; the host opens its pause menu.
                    game.getMouseController().ungrabMouseCursor();
                } else {
                    addon.onKeyPressed(key);
                }
            }
            while (game.screen == null && Mouse.next()) {
                if (Mouse.getEventButton() >= 0 && !addon.onMouseButton(Mouse.getEventButton(), Mouse.getEventButtonState())
                        && Mouse.getEventButtonState() && !Mouse.isGrabbed()) {
                    game.getMouseController().grabMouseCursor();
                }
                addon.onMouseWheel(Mouse.getEventDWheel());
            }
        }
        game.runTick();
        if (game.screen == null) {
            move(game.player);
        }
        addon.onTick();
        game.particleManager.updateEffects();
    }

    // W, A, S, D walk relative to where the player looks.
    static void move(Entity player) {
        float forward = (Keyboard.isKeyDown(Keyboard.KEY_W) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_S) ? 1 : 0);
        float strafe = (Keyboard.isKeyDown(Keyboard.KEY_A) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_D) ? 1 : 0);
        double yaw = Math.toRadians(player.rotationYaw);
        // Steps 0.2 blocks a tick with no collision, gravity or friction, and a diagonal goes
        // about 1.41 times as far; the host normalises the input and moves with collision and
        // physics.
        player.posX += (-Math.sin(yaw) * forward + Math.cos(yaw) * strafe) * 0.2;
        player.posZ += (Math.cos(yaw) * forward + Math.sin(yaw) * strafe) * 0.2;
    }

    static void frame(Game game, P13nAddon addon, float partialTicks) {
        ClientPlayer player = game.player;
        if (game.screen == null && !addon.radialMenu.isEnabled() && Mouse.isGrabbed()) {
            game.getMouseController().mouseXYChange();
            // Turns 0.15 degrees per mouse count; the host first scales the count by its
            // sensitivity setting.
            player.rotationYaw += game.getMouseController().deltaX * 0.15F;
            player.rotationPitch = Math.max(-90F, Math.min(90F, player.rotationPitch - game.getMouseController().deltaY * 0.15F));
        }
        GL11.glViewport(0, 0, game.displayWidth, game.displayHeight);
        // A fixed sky colour; the host clears with its fog colour.
        GL11.glClearColor(0.6F, 0.75F, 1F, 1F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        double near = 0.05;
        double top = Math.tan(Math.toRadians(35)) * near;
        double right = top * game.displayWidth / game.displayHeight;
        GL11.glFrustum(-right, right, -top, top, near, 256);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        float yaw = player.prevRotationYaw + (player.rotationYaw - player.prevRotationYaw) * partialTicks;
        // Pitch is not interpolated here, unlike the host, which blends it between ticks as it
        // does yaw.
        float pitch = player.rotationPitch;
        double px = player.prevPosX + (player.posX - player.prevPosX) * partialTicks;
        double py = player.prevPosY + (player.posY - player.prevPosY) * partialTicks + player.getEyeHeight();
        double pz = player.prevPosZ + (player.posZ - player.prevPosZ) * partialTicks;
        double back = thirdPerson ? 4 : 0;
        PlayerMotionTracker pose = addon.motionTracker;
        if (pose.shouldUpdate()) {
            // the camera pose the add-on blends: turned about the player by its position's angles (x pitch,
            // y yaw), its weight further back, moved by its offset and the view turned by its angles
            yaw += pose.getPosition().y;
            pitch += pose.getPosition().x;
            back += pose.computeWeight();
            Vector3f offset = pose.getOffset();
            px += offset.x;
            py += offset.y;
            pz += offset.z;
            pose.getAngle().applyRotation();
        }
        double yawRadians = Math.toRadians(yaw), pitchRadians = Math.toRadians(pitch);
        // The camera backs off the full distance even into blocks; the host ray traces and stops
        // short of a block in the way.
        px += Math.sin(yawRadians) * Math.cos(pitchRadians) * back;
        py += Math.sin(pitchRadians) * back;
        pz -= Math.cos(yawRadians) * Math.cos(pitchRadians) * back;
        GL11.glRotatef(pitch, 1, 0, 0);
        GL11.glRotatef(yaw + 180, 0, 1, 0);
        PlayerRenderer renderer = game.getRenderManager();
        renderer.playerViewY = yaw;
        renderer.viewPitch = pitch;
        renderer.viewX = px;
        renderer.viewY = py;
        renderer.viewZ = pz;
        RenderCounter.viewMode = thirdPerson ? 1 : 0;
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        drawBlocks(game.world, px, py, pz);
        for (Entity entity : new ArrayList<>(game.world.entities)) {
            if (!(entity instanceof AbstractClientPlayer) || (entity == player && !thirdPerson)) {
                continue;
            }
            double x = entity.prevPosX + (entity.posX - entity.prevPosX) * partialTicks - px;
            double y = entity.prevPosY + (entity.posY - entity.prevPosY) * partialTicks - py;
            double z = entity.prevPosZ + (entity.posZ - entity.prevPosZ) * partialTicks - pz;
            if (!addon.renderPlayer((AbstractClientPlayer) entity, x, y, z, partialTicks)) {
                renderer.render((Level) entity, x, y, z, entity.rotationYaw, partialTicks, false);
            }
        }
        // as the host's camera: the origin of the world pass at the view entity's feet
        GL11.glPushMatrix();
        GL11.glTranslated(player.prevPosX + (player.posX - player.prevPosX) * partialTicks - px,
                player.prevPosY + (player.posY - player.prevPosY) * partialTicks - py,
                player.prevPosZ + (player.posZ - player.prevPosZ) * partialTicks - pz);
        game.particleManager.renderParticles(player, partialTicks);
        addon.renderWorld(partialTicks);
        GL11.glPopMatrix();
        // The overlay, in scaled screen coordinates.
        ScaledResolution resolution = game.getScaledResolution();
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, resolution.getScaledWidth(), resolution.getScaledHeight(), 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0, 0, -2000);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        addon.renderOverlay(partialTicks);
        game.render(partialTicks);
    }

    // The world's solid blocks as grey cubes around the camera.
    static void drawBlocks(World world, double px, double py, double pz) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glPushMatrix();
        GL11.glTranslated(-px, -py, -pz);
        GL11.glBegin(GL11.GL_QUADS);
        // Only blocks in this fixed box are drawn, untextured, and only their top, -z and +z
        // faces; the host draws all loaded chunks with textures.
        for (int x = -8; x <= 8; x++) {
            for (int y = 60; y <= 70; y++) {
                for (int z = -8; z <= 8; z++) {
                    if (world.getBlockState(new BlockPos(x, y, z)).getType() == BlockType.AIR) {
                        continue;
                    }
                    float shade = ((x + y + z) & 1) == 0 ? 0.55F : 0.6F;
                    GL11.glColor3f(shade, shade, shade);
                    GL11.glVertex3f(x, y + 1, z);
                    GL11.glVertex3f(x, y + 1, z + 1);
                    GL11.glVertex3f(x + 1, y + 1, z + 1);
                    GL11.glVertex3f(x + 1, y + 1, z);
                    GL11.glColor3f(shade - 0.1F, shade - 0.1F, shade - 0.1F);
                    GL11.glVertex3f(x, y, z);
                    GL11.glVertex3f(x + 1, y, z);
                    GL11.glVertex3f(x + 1, y + 1, z);
                    GL11.glVertex3f(x, y + 1, z);
                    GL11.glVertex3f(x, y, z + 1);
                    GL11.glVertex3f(x, y + 1, z + 1);
                    GL11.glVertex3f(x + 1, y + 1, z + 1);
                    GL11.glVertex3f(x + 1, y, z + 1);
                }
            }
        }
        GL11.glEnd();
        GL11.glPopMatrix();
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}
