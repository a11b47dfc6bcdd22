/*
 * Drives the graffiti tool inside the running test game through RealInput's mouse, wheel and view
 * changes, then checks the draft, the sent request, the status text and screen pixels. Setup wraps
 * the client's outgoing packet sink so that every create-graffiti payload is parsed as JSON into
 * created and is then passed on to the original sink. Teardown restores that sink, the player's z,
 * yaw and pitch, and third person. It also cancels any draft and sends an update that removes
 * every known graffiti, so no draft or placed graffiti carries into the next test. The place and
 * update helpers end with one input step, so the tool has handled the change before the assertions
 * run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.xdark.feder.NetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Graffiti as the start draws them and hands them the mouse, seen in first person from the
// middle of the example's floor, looking at its wall (z = 6).
class GraffitiTest {
    /**
     * Reuses RadialMenuTest's sticker id, so both suites ask for the same cosmetic.
     */
    static final UUID SMILEY = RadialMenuTest.SMILEY;
    static final UUID BLINKER = UUID.fromString("00000000-0000-4000-8000-000000000502");
    /**
     * The packet sink found at setup. The wrapper forwards every packet to it after recording, and
     * teardown puts it back.
     */
    private Consumer<Object> server;
    /**
     * Create requests in send order. JUnit makes a new test instance per test method, so the list
     * starts empty each time.
     */
    private final List<JsonObject> created = new ArrayList<>();
    private P13nAddon addon;
    private ClientPlayer player;
    /**
     * The player's position and view at setup. Teardown writes them back to both the current and
     * the previous fields.
     */
    private double z;
    private float yaw, pitch;

    @BeforeEach
    void start() {
        addon = TestGame.start();
        server = ClientNetHandler.server;
        player = Game.getInstance().player;
        z = player.posZ;
        yaw = player.rotationYaw;
        pitch = player.rotationPitch;
        // First person puts the view at the player's eyes, which the pixel checks at the screen's
        // middle depend on.
        Example.thirdPerson = false;
        RealInput.reset();
        ClientNetHandler.server = packet -> {
            if (packet instanceof CustomPayload && ((CustomPayload) packet).getChannel().equals(GraffitiChannels.CREATE_GRAFFITI_CHANNEL)) {
                // duplicate() reads through its own position, so the original sink still receives
                // the payload unread.
                created.add(JsonParser.parseString(NetUtil.readUtf8(((CustomPayload) packet).getData().duplicate(), Integer.MAX_VALUE)).getAsJsonObject());
            }
            // Forwarding lets GameServerStandIn answer; the refusal and paid tests wait for that
            // answer.
            server.accept(packet);
        };
    }

    @AfterEach
    void restore() {
        // Back to refusing, so a test that set a paid answer does not leak it into the next test.
        GameServerStandIn.answerPaid = false;
        ClientNetHandler.server = server;
        RealInput.reset();
        Game.getInstance().displayGuiScreen(null);
        addon.graffitiTool.cancelDrawing();
        // The key set is copied because each update removes entries from this map while the loop
        // runs.
        for (UUID id : new HashSet<>(addon.graffitiTool.getGraffitiById().keySet())) {
            update("\"" + id + "\"", "");
        }
        Example.thirdPerson = true;
        player.posZ = player.prevPosZ = z;
        player.rotationYaw = player.prevRotationYaw = yaw;
        player.rotationPitch = player.prevRotationPitch = pitch;
    }

    @Test
    void aClickOnAnOwnedStickersCardStartsPlacingIt() {
        RadialMenuTest.subscribe(addon, SMILEY);
        int guide = P13nManager2.instance.settings.guideProgress;
        P13nManager2.instance.settings.guideProgress = 12; // a player who has seen the shop's guide
        try {
            addon.onKeyPressed(P13nAddon.SHOP_KEY);
            PersonalizationScreen2 shop = (PersonalizationScreen2) Game.getInstance().screen;
            // Clicks the category buttons in order until a graffiti category is shown. The loop
            // has no bound, so the shop must offer such a category.
            for (int i = 0; !shop.getCategory().isGraffitiCategory(); i++) {
                RealInput.click(RealInput.find(shop, OptionButton.class, i), addon);
            }
            RealInput.click(RealInput.find(shop, SMILEY), addon);
            // Choosing an owned sticker closes the shop and makes it the tool's draft.
            assertNull(Game.getInstance().screen);
            assertEquals(SMILEY, addon.graffitiTool.getDrawing().getPrototypeId());
        } finally {
            // In finally, so a failing assertion still restores the guide progress.
            addon.manager.setGuideProgress(guide);
        }
    }

    @Test
    void theDraftFollowsTheCrosshairOntoTheBlockFacesAndResizesFrom02To20() {
        place(SMILEY);
        GraffitiInWorld draft = addon.graffitiTool.getDrawing();
        // Looking straight ahead, the crosshair hits the wall at z = 6. The draft sits 0.01 in
        // front of it at eye height above the floor at 64, turned with yaw 180.
        assertEquals(5.99, draft.getZ(), 1e-6);
        assertEquals(64 + player.getEyeHeight(), draft.getY(), 1e-4);
        assertEquals(180, draft.getYaw());
        assertEquals(0, draft.getPitch());
        // (213, 120) is the screen's middle. Red exceeding green by more than 40 shows the tinted
        // draft.
        int middle = RealInput.pixel(213, 120);
        assertTrue((middle >> 16) > (middle >> 8 & 0xFF) + 40, "the half transparent red draft: " + Integer.toHexString(middle));
        // Pitch 60 looks down, so the ray hits the floor's top face and the draft lies flat at y
        // 64 with pitch 90.
        player.rotationPitch = player.prevRotationPitch = 60;
        RealInput.step(addon);
        assertEquals(64, draft.getY(), 0.02);
        assertEquals(90, draft.getPitch());
        // Negative notches grow the draft from 1.5 and stop at 2.0. The 25 positive notches then
        // shrink it to its floor of 0.2.
        RealInput.wheel(-10);
        RealInput.step(addon);
        assertEquals(2.0F, draft.getSizeX());
        RealInput.wheel(25);
        RealInput.step(addon);
        assertEquals(0.2F, draft.getSizeX(), 1e-6);
    }

    @Test
    void aLeftClickSendsTheCreateRequestAndTheRefusalShowsInRedForThreeSeconds() {
        place(SMILEY);
        GraffitiInWorld draft = addon.graffitiTool.getDrawing();
        // The press and release are queued, and the next step handles the click and sends one
        // create request.
        RealInput.button(0, true);
        RealInput.button(0, false);
        long sent = System.currentTimeMillis();
        RealInput.step(addon);
        assertEquals(1, created.size());
        JsonObject request = created.get(0);
        assertEquals(SMILEY.toString(), request.get("prototypeId").getAsString());
        assertEquals(draft.getX(), request.get("x").getAsDouble());
        assertEquals(draft.getY(), request.get("y").getAsDouble());
        assertEquals(draft.getZ(), request.get("z").getAsDouble());
        assertEquals(180, request.get("yaw").getAsFloat());
        assertEquals(0, request.get("pitch").getAsFloat());
        // A fresh draft has a scale of 1.5 on both axes.
        assertEquals(1.5F, request.get("scaleX").getAsFloat());
        assertEquals(1.5F, request.get("scaleY").getAsFloat());
        // Two more steps let the refusal come back. It ends the draft and sets a status whose §c
        // prefix colours it red.
        RealInput.step(addon);
        RealInput.step(addon);
        assertNull(addon.graffitiTool.getDrawing());
        assertEquals("§cГраффити не оплачено", addon.graffitiTool.getStatus());
        // Some pixel in the given area, left of the middle, must be strongly red (red above 200,
        // green below 120): the status text.
        assertTrue(RealInput.any(10, 220, 120, 9, c -> (c >> 16) > 200 && (c >> 8 & 0xFF) < 120), "the red refusal");
        // Steps until the status clears, giving up after 5 s. The check that follows requires more
        // than 2.9 s to have passed, which bounds the display time from below.
        while (addon.graffitiTool.getStatus() != null && System.currentTimeMillis() - sent < 5000) {
            RealInput.step(addon);
        }
        assertNull(addon.graffitiTool.getStatus());
        assertTrue(System.currentTimeMillis() - sent > 2900);
        // A refused create places nothing.
        assertTrue(addon.graffitiTool.getGraffitiById().isEmpty());
    }

    @Test
    void aRightClickCancelsTheDraft() {
        place(SMILEY);
        RealInput.button(1, true);
        RealInput.button(1, false);
        RealInput.step(addon);
        assertNull(addon.graffitiTool.getDrawing());
        // Cancelling sends no request and leaves no red tint at the middle.
        assertTrue(created.isEmpty());
        int middle = RealInput.pixel(213, 120);
        assertFalse((middle >> 16) > (middle >> 8 & 0xFF) + 40, Integer.toHexString(middle));
    }

    @Test
    void anUpdateAddsAndRemovesGraffitiDrawnWithTheirFramesAndTheirTextNearTheCrosshair() {
        UUID id = UUID.fromString("00000000-0000-4000-8000-000000000901");
        // Adds one graffiti on the wall at z 5.99, above the floor's middle, carrying the text
        // Hello.
        update("", "{\"id\":\"" + id + "\",\"prototypeId\":\"" + BLINKER + "\",\"x\":0.5,\"y\":65.62,\"z\":5.99,\"yaw\":180,"
                + "\"pitch\":0,\"sizeX\":1.5,\"sizeY\":1.5,\"text\":\"Hello\"}");
        assertEquals(Set.of(id), addon.graffitiTool.getGraffitiById().keySet());
        // its two frames, red and blue, change twice a second
        boolean red = false, blue = false;
        // Samples the middle pixel for 1.5 s, which at two changes a second covers both frames.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            RealInput.step(addon);
            int middle = RealInput.pixel(213, 110);
            red |= middle == 0xFF0000;
            blue |= middle == 0x0000FF;
        }
        assertTrue(red && blue);
        // The graffiti is 5.5 blocks from the starting z, too far for its text. Moving to z = 3
        // brings it within reach.
        assertFalse(hasWhite(), "no text from 5.5 blocks away");
        player.posZ = player.prevPosZ = 3;
        RealInput.step(addon);
        assertTrue(hasWhite(), "the text within reach of the crosshair");
        update("\"" + id + "\"", "");
        assertTrue(addon.graffitiTool.getGraffitiById().isEmpty());
        int middle = RealInput.pixel(213, 110);
        // Once removed, neither frame colour remains at that pixel.
        assertTrue(middle != 0xFF0000 && middle != 0x0000FF);
    }

    @Test
    void aPaidCreateIsPlacedWhereTheDraftWas() {
        RadialMenuTest.subscribe(addon, SMILEY);
        place(SMILEY);
        // GameServerStandIn now answers the create as paid.
        GameServerStandIn.answerPaid = true;
        RealInput.button(0, true);
        RealInput.button(0, false);
        RealInput.step(addon);
        // Three steps cover sending the request, receiving the answer and placing the graffiti.
        RealInput.step(addon);
        RealInput.step(addon);
        assertNull(addon.graffitiTool.getStatus());
        assertEquals(1, addon.graffitiTool.getGraffitiById().size());
        int middle = RealInput.pixel(213, 120);
        // The placed sticker draws opaque red at the middle, where the draft was.
        assertEquals(0xFF0000, middle);
    }

    /**
     * Starts a draft from the catalogue's cosmetic with this id. One step then positions it at the
     * crosshair.
     */
    private void place(UUID sticker) {
        addon.graffitiTool.startDrawing(addon.manager.modelRegistry.getCosmetics().get(sticker));
        RealInput.step(addon);
    }

    /**
     * Sends an update as the server would. removed fills the inside of removedIds with quoted ids
     * and updated fills the inside of updatedGraffiti, and either may be empty. The step then
     * applies the update.
     */
    private void update(String removed, String updated) {
        GameServerStandIn.send(GraffitiChannels.UPDATE_GRAFFITI_CHANNEL, "{\"removedIds\":[" + removed + "],\"updatedGraffiti\":[" + updated + "]}", true);
        RealInput.step(addon);
    }

    // White text in the middle of the view.
    private static boolean hasWhite() {
        // Masking keeps each channel's top two bits, so only pixels with every channel at 0xC0 or
        // more, near white, pass.
        return RealInput.any(195, 95, 37, 30, c -> (c & 0xC0C0C0) == 0xC0C0C0);
    }
}
