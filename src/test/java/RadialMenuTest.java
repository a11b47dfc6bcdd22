/*
 * Drives the emote wheel through real keyboard and mouse events, stepping the loop one tick and
 * one frame at a time and then reading pixels or state. The setup copies the eight slots and the
 * player's rotation, and the teardown puts them back. The teardown also releases R, closes any
 * screen, stops the player's emote and cancels graffiti placement, so each test starts from the
 * same wheel. Slot positions come from the x/y helpers, which place slot i at an angle of π/4·i
 * around the scaled screen centre.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The emote wheel as the start draws it over the game while its key (R) is held.
class RadialMenuTest {
    /**
     * Fixed ids: WAVE is looked up among the catalogue's emotes and SMILEY among its cosmetics.
     */
    static final UUID WAVE = UUID.fromString("00000000-0000-4000-8000-000000000401");
    static final UUID SMILEY = UUID.fromString("00000000-0000-4000-8000-000000000501");
    private P13nAddon addon;
    private RadialMenu wheel;
    private List<EmptyModelBridge> slotsBefore;
    private float yaw, pitch;

    @BeforeEach
    void start() {
        addon = TestGame.start();
        wheel = addon.radialMenu;
        // A copy, because setSlot changes the list that getSlots returns while the tests run.
        slotsBefore = new ArrayList<>(wheel.getSlots());
        yaw = Game.getInstance().player.rotationYaw;
        pitch = Game.getInstance().player.rotationPitch;
        // Drops input left over from the game's start so it does not reach the first step of the
        // test.
        RealInput.reset();
    }

    @AfterEach
    void restore() {
        // R is released and stepped first so the wheel closes before its slots are restored.
        RealInput.key(KeyEvent.VK_R, false);
        RealInput.step(addon);
        RealInput.reset();
        Game.getInstance().displayGuiScreen(null);
        for (int i = 0; i < 8; i++) {
            // The slots are restored one by one because some tests move an entry between slots.
            wheel.setSlot(i, slotsBefore.get(i));
        }
        ClientPlayer player = Game.getInstance().player;
        ((ItemSourceProvider) player).getEmoteRenderer().setAction(null, player);
        addon.graffitiTool.cancelDrawing();
        player.rotationYaw = player.prevRotationYaw = yaw;
        player.rotationPitch = player.prevRotationPitch = pitch;
    }

    @Test
    void holdingItsKeyShowsEightSegmentsWithTheirIconsAndTheHoveredOnesTooltip() {
        // Emptying every slot means each segment should show the light X icon that the loop below
        // looks for.
        for (int i = 0; i < 8; i++) {
            wheel.setSlot(i, EmptyEmotion.EMPTY);
        }
        RealInput.key(KeyEvent.VK_R, true);
        RealInput.step(addon);
        hover(4);
        for (int slot = 0; slot < 8; slot++) {
            // Radius 110 lands on the segment's background, beyond the icon at radius 96; for slot
            // 4, sin(π) rounds to 0 and cos(π) is -1, so the point is (w/2, h/2 - 110), straight
            // above the middle.
            int segment = RealInput.pixel(x(slot, 110), y(slot, 110));
            if (slot == 4) {
                // The colour is 0xRRGGBB, so the low byte is blue and the top byte is red; the
                // hovered segment must be bluer than it is red by more than 60.
                assertTrue((segment & 0xFF) > (segment >> 16) + 60, "hovered segment " + Integer.toHexString(segment));
            } else {
                // Masking with 0x808080 keeps only the high bit of each channel, so 0 means every
                // channel is below 0x80, a dark segment.
                assertEquals(0, segment & 0x808080, "segment " + slot + ": " + Integer.toHexString(segment));
            }
            // The test passes if any pixel in a 6×8 area near the icon has every channel at 0xC0
            // or above.
            assertTrue(RealInput.any(x(slot, 90), y(slot, 90), 6, 8, c -> (c & 0xC0C0C0) == 0xC0C0C0), "the X of slot " + slot);
        }
        // the tooltip of the top slot reaches over the sky to the right of the wheel
        assertEquals(0, RealInput.pixel(x(4, 96) + 87, y(4, 96) - 4) & 0x808080);
        RealInput.key(KeyEvent.VK_R, false);
        RealInput.step(addon);
        // After release, the top segment's point must no longer be dark: at least one channel has
        // a value of 0x40 or more.
        assertTrue((RealInput.pixel(x(4, 110), y(4, 110)) & 0xC0C0C0) != 0);
    }

    @Test
    void releasingTheKeyOverAnEmotionPlaysItAndOverAStickerStartsPlacingIt() {
        EmotionInfo wave = addon.manager.modelRegistry.getEmotes().get(WAVE);
        AnimatedTexture smiley = addon.manager.modelRegistry.getCosmetics().get(SMILEY);
        wheel.setSlot(2, new EmotionEntry(wave));
        wheel.setSlot(5, new GraffitiSlot(smiley));
        subscribe(addon, SMILEY);
        GameServerStandIn.answerPaid = true;
        addon.manager.purchase(ItemKind.EMOTION, WAVE); // an owned emotion
        // Two ticks let the server's answer to the purchase arrive before the wheel is used.
        TestGame.ticks(2);
        RealInput.key(KeyEvent.VK_R, true);
        RealInput.step(addon);
        hover(2);
        RealInput.key(KeyEvent.VK_R, false);
        RealInput.step(addon);
        // The item is returned straight away; the emote has already started on release, and the
        // check below reads the player's current action.
        addon.manager.returnItems(List.of(WAVE));
        GameServerStandIn.answerPaid = false;
        ClientPlayer player = Game.getInstance().player;
        assertEquals(wave.emotion.id, ((ItemSourceProvider) player).getEmoteRenderer().getAction().id);
        // Releasing over an emotion must not also start sticker placement.
        assertNull(addon.graffitiTool.getDrawing());
        RealInput.key(KeyEvent.VK_R, true);
        RealInput.step(addon);
        hover(5);
        RealInput.key(KeyEvent.VK_R, false);
        RealInput.step(addon);
        assertEquals(SMILEY, addon.graffitiTool.getDrawing().getPrototypeId());
    }

    @Test
    void theMiddleButtonClearsTheHoveredSlot() {
        wheel.setSlot(3, new EmotionEntry(addon.manager.modelRegistry.getEmotes().get(WAVE)));
        RealInput.key(KeyEvent.VK_R, true);
        RealInput.step(addon);
        hover(3);
        // Press and release are both sent before a single step, so the wheel sees the whole middle
        // click in one tick.
        RealInput.button(2, true);
        RealInput.button(2, false);
        RealInput.step(addon);
        assertSame(EmptyEmotion.EMPTY, wheel.getSlots().get(3));
        // Clearing a slot removes its saved entry instead of storing an empty one.
        for (JsonElement slot : P13nManager2.instance.settings.wheel) {
            assertTrue(slot.getAsJsonObject().get("index").getAsInt() != 3);
        }
    }

    @Test
    void theRightButtonOpensTheShopForTheSlotAndChoosingAnOwnedEmotionFillsIt() {
        int guide = P13nManager2.instance.settings.guideProgress;
        GameServerStandIn.answerPaid = true;
        try {
            addon.manager.purchase(ItemKind.EMOTION, WAVE);
            TestGame.ticks(2);
            // guideProgress decides what the right button opens; at 0 it is the slot's own handler
            // and not the shop.
            P13nManager2.instance.settings.guideProgress = 0; // before the shop's guide: still the slot's mode
            assertInstanceOf(IndexedActionHandler.class, openEditor(6).getSession());
            P13nManager2.instance.settings.guideProgress = 12; // after it
            PersonalizationScreen2 shop = openEditor(6);
            // Category buttons are clicked in tree order until the shop's current category is the
            // emotion category.
            for (int i = 0; !shop.getCategory().emotionCategory; i++) {
                RealInput.click(RealInput.find(shop, OptionButton.class, i), addon);
            }
            RealInput.click(RealInput.find(shop, WAVE), addon);
            assertEquals(new EmotionEntry(addon.manager.modelRegistry.getEmotes().get(WAVE)), wheel.getSlots().get(6));
        } finally {
            addon.manager.returnItems(List.of(WAVE));
            TestGame.ticks(2);
            GameServerStandIn.answerPaid = false;
            // Restored through the manager rather than by setting the field, unlike the changes
            // above.
            addon.manager.setGuideProgress(guide);
        }
    }

    // The wheel's right button on a slot.
    private PersonalizationScreen2 openEditor(int slot) {
        // Closes whatever screen an earlier call left open, so that R opens the wheel again.
        Game.getInstance().displayGuiScreen(null);
        RealInput.key(KeyEvent.VK_R, true);
        RealInput.step(addon);
        hover(slot);
        // LWJGL button 1 is the right button.
        RealInput.button(1, true);
        RealInput.button(1, false);
        RealInput.step(addon);
        RealInput.key(KeyEvent.VK_R, false);
        return assertInstanceOf(PersonalizationScreen2.class, Game.getInstance().screen);
    }

    @Test
    void theSlotsAreSavedInTheSettingsFileAndComeBackAfterARestart() {
        EmotionInfo wave = addon.manager.modelRegistry.getEmotes().get(WAVE);
        AnimatedTexture smiley = addon.manager.modelRegistry.getCosmetics().get(SMILEY);
        wheel.setSlot(1, new EmotionEntry(wave));
        wheel.setSlot(7, new GraffitiSlot(smiley));
        P13nManager2 running = P13nManager2.instance;
        P13nSettings settings = running.settings;
        // Loading a second manager reads the slots just written to the settings file, as a restart
        // would.
        P13nManager2 restarted = new P13nManager2();
        // The running manager is made the static instance again, so the new wheel's init reads
        // through it.
        P13nManager2.instance = running;
        RadialMenu after = new RadialMenu();
        try {
            // The running manager gets the reloaded settings only while init runs, then its own
            // settings are put back.
            running.settings = restarted.settings;
            after.init();
        } finally {
            running.settings = settings;
        }
        assertEquals(wheel.getSlots(), after.getSlots());
        JsonObject saved = restarted.settings.wheel.stream().map(JsonElement::getAsJsonObject)
                .filter(slot -> slot.get("index").getAsInt() == 7).findFirst().orElseThrow();
        assertEquals("graffiti", saved.get("type").getAsString());
        assertEquals(SMILEY.toString(), saved.get("id").getAsString());
    }

    @Test
    void anEntryPutIntoASecondSlotLeavesTheFirstAndBrokenSavedSlotsStayEmpty() {
        EmotionInfo wave = addon.manager.modelRegistry.getEmotes().get(WAVE);
        wheel.setSlot(1, new EmotionEntry(wave));
        wheel.setSlot(4, new EmotionEntry(wave));
        // An entry is kept in only one slot, so putting it into slot 4 empties slot 1.
        assertSame(EmptyEmotion.EMPTY, wheel.getSlots().get(1));
        assertEquals(new EmotionEntry(wave), wheel.getSlots().get(4));
        List<JsonElement> saved = P13nManager2.instance.settings.wheel;
        RadialMenu after = new RadialMenu();
        try {
            // Only the last entry is valid: index 8 is past the last slot (7), "hat" is not a
            // wheel type, and the emotion entry carries a sticker's id. The other three must leave
            // their slots empty.
            P13nManager2.instance.settings.wheel = List.of(JsonParser.parseString("{type:emotion,index:8,id:'" + WAVE + "'}"),
                    JsonParser.parseString("{type:hat,index:0,id:'" + WAVE + "'}"), JsonParser.parseString("{type:emotion,index:2,id:'" + SMILEY + "'}"),
                    JsonParser.parseString("{type:graffiti,index:3,id:'" + SMILEY + "'}"));
            after.init();
        } finally {
            P13nManager2.instance.settings.wheel = saved;
        }
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 3 ? new GraffitiSlot(addon.manager.modelRegistry.getCosmetics().get(SMILEY)) : EmptyEmotion.EMPTY, after.getSlots().get(i));
        }
    }

    // Moves the pointer over a slot's icon while the wheel is open (slot 0 below the middle, then anticlockwise on screen).
    private void hover(int slot) {
        RealInput.move(x(slot, 96), y(slot, 96));
        RealInput.step(addon);
    }

    private static int x(int slot, int radius) {
        // The sine gives the horizontal offset; for slot 2 with radius 96, sin(π/2)·96 = 96, so
        // the point is 96 to the right of the centre.
        return Game.getInstance().getScaledResolution().getScaledWidth() / 2 + (int) Math.round(Math.sin(Math.PI / 4 * slot) * radius);
    }

    private static int y(int slot, int radius) {
        // The cosine gives the vertical offset, and screen y grows downward, so slot 0 (cos 0 = 1)
        // lies below the centre.
        return Game.getInstance().getScaledResolution().getScaledHeight() / 2 + (int) Math.round(Math.cos(Math.PI / 4 * slot) * radius);
    }

    // Test code only: the stand-in sells the sticker (its subscription stays for the rest of the run).
    static void subscribe(P13nAddon addon, UUID sticker) {
        GameServerStandIn.answerPaid = true;
        try {
            addon.manager.bulkBuy(List.of(sticker), null);
            TestGame.ticks(2);
        } finally {
            GameServerStandIn.answerPaid = false;
        }
        // Fails the calling test here if the purchase did not produce a subscription.
        assertTrue(addon.manager.modelRegistry.isSubscribed(sticker));
    }
}
