/*
 * Opens the older personalization screen by pressing the key bound in the game settings, then
 * works it only through RealInput's simulated mouse, wheel and keys, stepping the game after each
 * action. Setup wraps the outgoing packet sink to log every custom payload as its channel, a space
 * and its UTF-8 text, still forwarding each one to the original sink. Teardown restores the sink
 * and the unpaid answer, resets input, closes any screen and clears tracked players. Helpers
 * compute grid cell centres, select tabs, click the first emotion, buy through the confirmation
 * dialog and return items; tests that make something owned return it in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xdark.feder.NetUtil;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

// The old shop screen as its key opens it, used with the mouse and keys of the test display.
class PersonalizationScreenTest {
    /**
     * The sink found at setup, forwarded to and restored in teardown.
     */
    private Consumer<Object> server;
    /**
     * Each entry is "channel text", which the buy test searches by channel prefix and item id.
     */
    private final List<String> sent = new ArrayList<>();
    private P13nAddon addon;
    private PersonalizationScreen screen;

    @BeforeEach
    void openWithItsKey() {
        addon = TestGame.start();
        server = ClientNetHandler.server;
        RealInput.reset();
        ClientNetHandler.server = packet -> {
            if (packet instanceof CustomPayload) {
                CustomPayload payload = (CustomPayload) packet;
                sent.add(payload.getChannel() + " " + NetUtil.readUtf8(payload.getData().duplicate(), Integer.MAX_VALUE));
            }
            server.accept(packet);
        };
        // onKeyPressed returns true when it handles the key, and the screen shown must then be the
        // old shop.
        assertTrue(addon.onKeyPressed(Game.getInstance().gameSettings.getSettings().getKeyCode()));
        screen = assertInstanceOf(PersonalizationScreen.class, Game.getInstance().screen);
    }

    @AfterEach
    void close() {
        GameServerStandIn.answerPaid = false;
        ClientNetHandler.server = server;
        RealInput.reset();
        Game.getInstance().displayGuiScreen(null);
        // Hovering a model puts its id in trackedPlayers, so later tests start with the set empty.
        addon.manager.trackedPlayers.clear();
    }

    @Test
    void itShowsOneTabPerCategoryAndAClickOnATabSwitches() {
        List<ItemCategory> categories = addon.manager.modelRegistry.categories;
        assertEquals(5, categories.size());
        assertSame(categories.get(0), screen.selectedTab);
        // Walks tabs from last to first, so every click selects a tab other than the current one,
        // starting from the first tab that opens selected.
        for (int i = categories.size() - 1; i >= 0; i--) {
            ItemCategory category = categories.get(i);
            // Tabs are spaced 29 pixels apart from guiLeft; the click is 14 into a tab, 16 above
            // guiTop.
            RealInput.click(screen.guiLeft + 29 * category.position + 14, screen.guiTop - 16, 0);
            RealInput.step(addon);
            assertSame(category, screen.selectedTab);
            if (category.emotionCategory) {
                // The emotion category lists 3 emotions before any are added.
                assertEquals(3, screen.emotionItems.size());
            } else {
                screen.modelItems.forEach(model -> assertEquals(category.id, model.category));
            }
        }
    }

    @Test
    void theSearchFiltersByNameAndByAuthor() {
        // Upper-case input still finds exactly the five models whose group is winter.
        type("WINTER");
        assertEquals(5, screen.modelItems.size());
        screen.modelItems.forEach(model -> assertEquals("winter", model.group));
        // Six backspaces erase WINTER, and the three letters after them leave four models whose
        // names contain those letters.
        type("\b\b\b\b\b\bщит");
        assertEquals(4, screen.modelItems.size());
        screen.modelItems.forEach(model -> assertTrue(model.name.contains("щит"), model.name));
    }

    @Test
    void theWheelAndTheScrollbarPageThroughMoreThanEightModels() {
        // Nine models at eight cells per page make two pages.
        assertEquals(9, screen.modelItems.size());
        assertEquals(2, screen.pageCount);
        // The pointer goes over the grid so the wheel turns its pages. A positive notch moves
        // forward and a negative one moves back.
        RealInput.move(screen.guiLeft + 60, screen.guiTop + 60);
        RealInput.wheel(1);
        RealInput.step(addon);
        assertEquals(1, screen.pageIndex);
        RealInput.wheel(-1);
        RealInput.step(addon);
        assertEquals(0, screen.pageIndex);
        // drag the scrollbar's knob to its bottom
        RealInput.move(screen.guiLeft + 181, screen.guiTop + 25);
        RealInput.button(0, true);
        RealInput.step(addon);
        // Releasing after the drag must leave the last page shown.
        RealInput.move(screen.guiLeft + 181, screen.guiTop + 129);
        RealInput.step(addon);
        RealInput.button(0, false);
        RealInput.step(addon);
        assertEquals(1, screen.pageIndex);
        // the second page holds the ninth model in its first cell
        RealInput.move(cellX(0), cellY(0));
        RealInput.step(addon);
        // Hovering a cell tracks that model's id, here the ninth one, at index 8.
        assertEquals(Set.of(screen.modelItems.get(8).id), addon.manager.trackedPlayers);
    }

    @Test
    void eachWheelNotchTurnsOnePageOfEmotions() {
        // Position 3 is used as the emotion tab.
        selectTab(3);
        EmotionInfo first = screen.emotionItems.get(0);
        List<UUID> added = new ArrayList<>();
        try {
            // Adds 12 emotions copied from the first one's author and category, bringing the tab
            // to 15.
            while (added.size() < 12) {
                EmotionInfo emotion = new EmotionInfo();
                emotion.uuid = UUID.randomUUID();
                emotion.name = first.name + added.size();
                emotion.contributor = first.contributor;
                emotion.categoryId = first.categoryId;
                emotion.availableInGui = true;
                addon.manager.modelRegistry.getEmotes().put(emotion.uuid, emotion);
                added.add(emotion.uuid);
            }
            // Recomputes the list and page count after the registry changed behind the screen.
            screen.updateFilteredItems();
            assertEquals(3, screen.pageCount);
            RealInput.move(screen.guiLeft + 60, screen.guiTop + 60);
            RealInput.wheel(1);
            RealInput.step(addon);
            assertEquals(1, screen.pageIndex);
            RealInput.wheel(1);
            RealInput.step(addon);
            assertEquals(2, screen.pageIndex);
        } finally {
            // Removes the added emotions so the registry is as before for other tests.
            added.forEach(addon.manager.modelRegistry.getEmotes()::remove);
        }
    }

    @Test
    void hoveringAModelShowsItsTooltip() {
        RealInput.move(cellX(1), cellY(1));
        RealInput.step(addon);
        assertEquals(Set.of(screen.modelItems.get(1).id), addon.manager.trackedPlayers);
        // Every channel below 0x40 at a point just right of the hovered cell's centre marks the
        // dark tooltip.
        int tooltip = RealInput.pixel(cellX(1) + 12, cellY(1) + 2);
        assertTrue((tooltip & 0xC0C0C0) == 0, Integer.toHexString(tooltip));
        // Moving the pointer off the grid stops tracking.
        RealInput.move(screen.guiLeft + 100, screen.guiTop + 150);
        RealInput.step(addon);
        assertTrue(addon.manager.trackedPlayers.isEmpty());
    }

    @Test
    void confirmingTheBuyOfAPricedModelSendsTheRequestAndTheUnpaidAnswerLeavesItUnowned() {
        PersonalizedItem model = screen.modelItems.get(0);
        // A priced model asks for confirmation before buying.
        assertTrue(model.basePrice > 0);
        buyModel(0);
        assertTrue(sent.stream().anyMatch(s -> s.startsWith(P13nChannels.buyChannel + " ") && s.contains(model.id.toString())), sent.toString());
        assertSame(screen, Game.getInstance().screen);
        // An unpaid answer keeps the screen open and the model locked.
        assertFalse(addon.manager.modelRegistry.isUnlocked(model.id));
        // a click on it asks again instead of wearing it
        RealInput.click(cellX(0), cellY(0), 0);
        RealInput.step(addon);
        assertInstanceOf(GuiYesNo.class, Game.getInstance().screen);
        assertFalse(addon.manager.modelRegistry.isVisible(model.id));
    }

    @Test
    void aRightClickOnAnEmotionPreviewsItOnThePlayerOnly() {
        selectTab(3);
        EmotionInfo emotion = screen.emotionItems.get(0);
        // The same point clickEmotion uses: the first emotion's cell.
        RealInput.move(screen.guiLeft + 88, screen.guiTop + 25);
        RealInput.step(addon);
        RealInput.button(1, true);
        RealInput.button(1, false);
        // The log is cleared just before the step that handles the right click, so only packets
        // from that click count.
        sent.clear();
        RealInput.step(addon);
        ActionBehavior behavior = ((ItemSourceProvider) Game.getInstance().player).getEmoteRenderer();
        try {
            assertEquals(emotion.emotion.id, behavior.getAction().id);
            assertSame(screen, Game.getInstance().screen);
            assertTrue(sent.isEmpty(), sent.toString());
        } finally {
            // Stops the previewed emote in finally, so it cannot play in later tests.
            behavior.setAction(null, Game.getInstance().player);
        }
    }

    @Test
    void escapeClosesTheScreenAfterTheCameraTransition() {
        // After Escape the screen stays for the camera transition. The loop polls for up to 5 s,
        // and more than 0.5 s must pass before the screen is gone.
        long start = System.currentTimeMillis();
        RealInput.key(KeyEvent.VK_ESCAPE, true);
        RealInput.key(KeyEvent.VK_ESCAPE, false);
        RealInput.step(addon);
        assertSame(screen, Game.getInstance().screen);
        while (Game.getInstance().screen != null && System.currentTimeMillis() - start < 5000) {
            RealInput.step(addon);
        }
        assertNull(Game.getInstance().screen);
        assertTrue(System.currentTimeMillis() - start > 500);
    }

    @Test
    void aBoughtModelIsWornAndTakenOffByAClick() {
        PersonalizedItem model = screen.modelItems.get(0);
        GameServerStandIn.answerPaid = true;
        try {
            buyModel(0);
            assertTrue(addon.manager.modelRegistry.isUnlocked(model.id));
            // The first click wears the bought model and enables it in the settings; the second
            // click takes it off.
            RealInput.click(cellX(0), cellY(0), 0);
            RealInput.step(addon);
            assertTrue(addon.manager.modelRegistry.isVisible(model.id));
            assertTrue(P13nManager2.instance.settings.enabledModels.contains(model.id));
            RealInput.click(cellX(0), cellY(0), 0);
            RealInput.step(addon);
            assertFalse(addon.manager.modelRegistry.isVisible(model.id));
        } finally {
            giveBack(model.id);
        }
    }

    @Test
    void aBoughtEmotionBindsTheNextKeySavedAndShownAndBackspaceUnbindsIt() throws Exception {
        selectTab(3);
        UUID emotion = screen.emotionItems.get(0).uuid;
        GameServerStandIn.answerPaid = true;
        try {
            clickEmotion();
            // Confirms the yes/no dialog at the same offset buyModel uses. Two steps then send the
            // request and handle the paid answer.
            RealInput.click(Game.getInstance().screen.width / 2 - 60, Game.getInstance().screen.height / 2 + 20, 0);
            RealInput.step(addon);
            RealInput.step(addon);
            assertTrue(addon.manager.modelRegistry.isGranted(emotion));
            // A click on an owned emotion starts binding instead of buying.
            clickEmotion();
            assertSame(emotion, screen.bindingEmotion.uuid);
            // The AWT key press arrives as the LWJGL code KEY_G.
            RealInput.key(KeyEvent.VK_G, true);
            RealInput.key(KeyEvent.VK_G, false);
            RealInput.step(addon);
            assertNull(screen.bindingEmotion);
            assertEquals(Keyboard.KEY_G, P13nManager2.instance.settings.emotionBindings.get(emotion));
            assertEquals("G", P13nManager2.instance.getKeyName(emotion));
            String saved = Files.readString(Game.getInstance().gameDirectory.toPath().resolve("p13nSettings.json"));
            // The binding is written to the settings file as the emotion id mapped to the key
            // code.
            assertTrue(saved.contains("\"" + emotion + "\": " + Keyboard.KEY_G), saved);
            // Clicking again starts binding anew, and Backspace then removes the binding.
            clickEmotion();
            RealInput.key(KeyEvent.VK_BACK_SPACE, true);
            RealInput.key(KeyEvent.VK_BACK_SPACE, false);
            RealInput.step(addon);
            assertNull(P13nManager2.instance.settings.emotionBindings.get(emotion));
            assertNull(P13nManager2.instance.getUuidForKey(Keyboard.KEY_G));
        } finally {
            giveBack(emotion);
        }
    }

    /**
     * Columns are index % 4, 41 pixels apart from guiLeft + 8, plus 19 to the centre; index 5
     * gives 8 + 41 + 19 = 68 past guiLeft.
     */
    private int cellX(int index) {
        return screen.guiLeft + 8 + index % 4 * 41 + 19;
    }

    /**
     * Rows are index / 4 % 2, 57 pixels apart from guiTop + 17, plus 27. The % 2 sends index 8
     * back to row 0 of the next page: guiTop + 44.
     */
    private int cellY(int index) {
        return screen.guiTop + 17 + index / 4 % 2 * 57 + 27;
    }

    private void selectTab(int position) {
        RealInput.click(screen.guiLeft + 29 * position + 14, screen.guiTop - 16, 0);
        RealInput.step(addon);
    }

    /**
     * Hovering first lets the step see the pointer over the emotion before the button is pressed
     * and released.
     */
    private void clickEmotion() {
        RealInput.move(screen.guiLeft + 88, screen.guiTop + 25);
        RealInput.step(addon);
        RealInput.button(0, true);
        RealInput.button(0, false);
        RealInput.step(addon);
    }

    // A click on the model, then on the confirmation's confirm button, then the server's answer.
    private void buyModel(int index) {
        RealInput.click(cellX(index), cellY(index), 0);
        RealInput.step(addon);
        Clipboard question = assertInstanceOf(GuiYesNo.class, Game.getInstance().screen);
        // The confirm button sits 60 left of and 20 below the dialog's middle. Two steps send the
        // buy and handle the answer.
        RealInput.click(question.width / 2 - 60, question.height / 2 + 20, 0);
        RealInput.step(addon);
        RealInput.step(addon);
    }

    /**
     * Returns the item with GameServerStandIn answering paid, steps twice for the request and
     * answer, and then sets the answer back to unpaid.
     */
    private void giveBack(UUID id) {
        GameServerStandIn.answerPaid = true;
        addon.manager.returnItems(List.of(id));
        RealInput.step(addon);
        RealInput.step(addon);
        GameServerStandIn.answerPaid = false;
    }

    /**
     * Feeds characters straight to keyTyped. '\b' carries the backspace key code, and every other
     * character key code 0.
     */
    private void type(String text) {
        for (char c : text.toCharArray()) {
            screen.keyTyped(c, c == '\b' ? Keyboard.KEY_BACK : 0);
        }
    }
}
