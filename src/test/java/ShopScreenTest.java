/*
 * Drives the shop screen that TestGame opens the way a player would: helpers draw a frame with the
 * mouse over a widget's centre, send clicks, key presses and typed text, and read private fields
 * by reflection to check what changed. open saves the guide level, profile, enabled models, model
 * options and hot items, and close puts them back, since all tests share one P13nManager. Server
 * answers arrive through queued tasks, so steps that wait for one call TestGame.ticks, and some
 * sleep until a timed status or cooldown has passed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** The shop screen (PersonalizationScreen2) as the start opens it, driven by mouse and keys. */
class ShopScreenTest {
    private PersonalizationScreen2 screen;
    private int savedLevel;
    private int savedProfile;
    private Set<UUID> savedIds;
    private Map<UUID, ModelOptionsData> savedOptions;
    /**
     * Hot items moved out during the test; close adds them back.
     */
    private final Set<UUID> savedHot = new HashSet<>();

    @BeforeEach
    void open() {
        P13nAddon addon = TestGame.start();
        savedLevel = P13nManager.instance.getGuideProgress();
        P13nSettings settings = P13nManager2.instance.settings;
        savedProfile = settings.currentProfile;
        // Copies, because the settings' own set and map change during a test; close restores them
        // through updateTrackedPlayers.
        savedIds = new HashSet<>(settings.enabledModels);
        savedOptions = new HashMap<>(settings.modelsOptions);
        P13nManager.instance.setGuideProgress(12); // guide tour seen
        addon.onKeyPressed(P13nAddon.SHOP_KEY);
        screen = (PersonalizationScreen2) Game.getInstance().screen;
        // Runs one client tick, queued tasks included, once the screen is open.
        TestGame.ticks(1);
        // what other tests asked the stand-in for counts as hot: the orders here are without hot items
        savedHot.addAll(P13nManager.instance.hotItems);
        P13nManager.instance.hotItems.clear();
        screen.updatePreview();
        // Draws a frame before any test reads widget positions or clicks.
        frame(0, 0);
    }

    @AfterEach
    void close() {
        // Some tests make the server answer paid; this resets it for the next test.
        GameServerStandIn.answerPaid = false;
        Game.getInstance().displayGuiScreen(null);
        P13nManager.instance.setGuideProgress(savedLevel);
        P13nManager2.instance.settings.currentProfile = savedProfile;
        P13nManager.instance.updateTrackedPlayers(savedIds, savedOptions);
        P13nManager.instance.hotItems.addAll(savedHot);
    }

    /**
     * Walks from the object's class up through its superclasses and returns the first field with
     * this name, so a subclass field hides one of the same name above it; the cast is unchecked,
     * so a wrong type fails at the caller, and a name no class declares throws
     * IllegalArgumentException.
     */
    static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private void frame(int x, int y) {
        screen.drawScreen(x, y, 0);
    }

    private int[] at(Widget w) {
        // Centre in screen pixels: widget coordinates are multiplied by its scale and truncated,
        // e.g. x 10, width 20, scale 2 gives (10 + 10) × 2 = 40.
        return new int[] {(int) ((w.getX() + w.getWidth() / 2.0) * w.getScale()), (int) ((w.getY() + w.getHeight() / 2.0) * w.getScale())};
    }

    // Moves the mouse onto the widget, presses and releases the left button there.
    private void click(Widget w) {
        // A frame with the mouse at -1,-1 first takes it off every widget, so the next frame is a
        // fresh hover over the target.
        frame(-1, -1);
        int[] p = at(w);
        frame(p[0], p[1]);
        screen.mouseClicked(p[0], p[1], 0);
        screen.mouseReleased(p[0], p[1], 0);
        // Draws once more after the release so the screen shows the click's result.
        frame(p[0], p[1]);
    }

    /**
     * Like click but at raw screen pixels and without first moving the mouse away.
     */
    private void clickAt(int x, int y) {
        frame(x, y);
        screen.mouseClicked(x, y, 0);
        screen.mouseReleased(x, y, 0);
        frame(x, y);
    }

    // The tooltip the widget hands to the screen with the mouse at this fraction of its width.
    private List<String> tooltip(Widget w, double across) {
        frame(-1, -1);
        // x is the given fraction across the widget, e.g. 0.25 for its left quarter; y is its
        // centre.
        frame((int) ((w.getX() + w.getWidth() * across) * w.getScale()), at(w)[1]);
        w.layout(w.getX(), w.getY(), w.getWidth(), w.getHeight(), screen.context);
        return screen.tooltip;
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Key code 0, so only the character counts.
            screen.keyTyped(c, 0);
        }
    }

    private List<AbstractItemButton> cards() {
        List<AbstractItemButton> cards = new ArrayList<>();
        // Assumes every item of the content's context is an AbstractItemButton; any other widget
        // there makes this throw ClassCastException.
        for (Widget w : screen.getContent().getContext().getItems()) {
            cards.add((AbstractItemButton) w);
        }
        return cards;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        cards().forEach(c -> names.add(c.getItem().getName()));
        return names;
    }

    private AbstractItemButton card(String name) {
        // First card with exactly this name; throws NoSuchElementException when the current
        // category or search does not show it.
        return cards().stream().filter(c -> c.getItem().getName().equals(name)).findFirst().orElseThrow();
    }

    private void category(int index) {
        // Indexes follow the title order asserted in the first test: 0 hats, 1 tails, 2 pets, 3
        // emotions, 4 graffiti.
        click(((ScrollableList) get(screen, "categoryPanel")).getItems().get(index));
    }

    @Test
    void keyOpensTheShopWithItsCategoriesAndACategoryShowsItsCards() {
        ScrollableList categories = get(screen, "categoryPanel");
        List<String> titles = new ArrayList<>();
        categories.getItems().forEach(w -> titles.add(w.getTooltip().get(0)));
        assertEquals(List.of("Шапки", "Хвосты", "Питомцы", "Эмоции", "Граффити"), titles);
        // The shop opens on pets, which is why tests find Снежинка without choosing a category.
        assertEquals("pets", screen.getCategory().getId());
        category(1);
        assertEquals("tails", screen.getCategory().getId());
        assertEquals(List.of("Хвост дракона", "Хвост енота", "Хвост акулы"), names());
        category(3);
        assertEquals(List.of("Заклинание", "Камень, ножницы, бумага"), names());
        // Emotion cards are EmotionBindingButton, while the graffiti card Мигалка is an
        // EmotionPreview.
        assertTrue(cards().get(0) instanceof EmotionBindingButton);
        category(4);
        assertTrue(names().contains("Мигалка"));
        assertTrue(card("Мигалка") instanceof EmotionPreview);
    }

    @Test
    void hoveringACardShowsItOnThePreviewPlayerWithItsTooltip() {
        AbstractItemButton pet = card("Снежинка");
        // Mouse at the card's middle: name, author, blank line, buy price.
        assertEquals(List.of("Снежинка", "Автор: p13n", "", "Купить за 250"), tooltip(pet, 0.5));
        assertEquals(pet.getId(), screen.getHoveredId());
        // Moving the mouse off the card clears the hovered id.
        frame(-1, -1);
        assertNull(screen.getHoveredId());
    }

    @Test
    void draggingThePreviewRotatesItAndTheWheelZoomsIt() {
        PlayerPreviewPanel preview = get(screen, "previewWidget");
        int[] p = at(preview);
        frame(p[0], p[1]);
        screen.mouseClicked(p[0], p[1], 0);
        // Dragging by -10 across and +4 down gives yaw -30 and pitch -12, three units per pixel on
        // each axis.
        frame(p[0] - 10, p[1] + 4);
        screen.mouseReleased(p[0] - 10, p[1] + 4, 0);
        assertEquals(-30, (int) get(preview, "yaw"));
        assertEquals(-12, (int) get(preview, "pitch"));
        try {
            // The wheel goes through RealInput and is read on the tick, so the mouse is placed
            // there too; reset in finally keeps it from leaking into other tests.
            RealInput.move(p[0], p[1]);
            frame(p[0], p[1]);
            RealInput.wheel(1); // a notch towards the person: zoom out
            TestGame.ticks(1);
            // One notch gives a zoom offset of -5.
            assertEquals(-5, (int) get(preview, "zoomOffset"));
        } finally {
            RealInput.reset();
        }
    }

    @Test
    void removeAllClearsTheSelection() {
        UUID pet = card("Снежинка").getId();
        click(card("Снежинка"));
        assertTrue(screen.getSelectedIds().contains(pet));
        // Clears both the screen's selection and the saved enabled models.
        click(get(screen, "removeAllButton"));
        assertTrue(screen.getSelectedIds().isEmpty());
        assertTrue(P13nManager2.instance.settings.enabledModels.isEmpty());
    }

    // Puts the card into the cart, opens the checkout and clicks its price.
    private BuyButton checkout(String name) {
        AbstractItemButton item = card(name);
        // The card's ClaimWidget button puts it in the cart; the preview scene then holds exactly
        // that item.
        click(((ClaimWidget) item.getSlot()).getButton());
        assertEquals(Set.of(item.getId()), screen.getPreviewScene().getUuids());
        click(get(screen, "cartButton"));
        // After the cart button the content is the BuyButton checkout, holding the one item.
        BuyButton checkout = (BuyButton) screen.getContent();
        assertEquals(1, checkout.getContext().getItems().size());
        click(get(checkout, "priceLabel"));
        // Two ticks let the server's answer come back and be shown.
        TestGame.ticks(2);
        return checkout;
    }

    @Test
    void theCartShowsTheTotalAndCheckingOutShowsTheUnpaidAnswer() {
        BuyButton checkout = checkout("Снежинка");
        // The total matches the price in the card's tooltip, 250.
        assertEquals(List.of("Итого: \ue03b 250"), ((Widget) get(checkout, "priceLabel")).getTooltip());
        // answerPaid is false here, so the purchase is reported unpaid.
        assertEquals("§cПокупка не оплачена", ((TimedStatus) get(checkout, "status")).getText());
    }

    @Test
    void ownedItemsAreEquippedAndEscClosesAndSavesTheSelection() throws InterruptedException {
        GameServerStandIn.answerPaid = true;
        UUID pet = card("Снежинка").getId();
        try {
            // With answerPaid true the same checkout succeeds.
            assertEquals("Покупка совершена", ((TimedStatus) get(checkout("Снежинка"), "status")).getText());
            Thread.sleep(1700); // the answer is shown for 1.6 s over the screen
            category(2);
            // The bought pet now shows as owned and clicking it wears it.
            assertTrue(card("Снежинка").isOwned());
            click(card("Снежинка"));
            category(1);
            UUID tried = card("Хвост акулы").getId(); // not owned: tried on, not worn
            // Not owned, so it is selected on the screen only.
            click(card("Хвост акулы"));
            assertTrue(screen.getSelectedIds().contains(tried));
            // Escape closes the screen; only the owned pet is saved as enabled, not the tail that
            // was tried on.
            screen.keyTyped((char) 27, Keyboard.KEY_ESCAPE);
            assertNull(Game.getInstance().screen);
            assertEquals(Set.of(pet), P13nManager2.instance.settings.enabledModels);
        } finally {
            // Returns the pet in finally so later tests find it unowned.
            P13nManager.instance.returnItems(List.of(pet));
            TestGame.ticks(2);
        }
    }

    @Test
    void theReturnButtonEntersReturnModeWhereOwnedItemsAreReturnedAndLeavesIt() throws InterruptedException {
        UUID pet = card("Снежинка").getId();
        GameServerStandIn.answerPaid = true;
        try {
            // Buys the pet directly through the manager, with no screen involved.
            P13nManager.instance.bulkBuy(List.of(pet), null); // owns one pet
            TestGame.ticks(2);
            ToggleWidget returnButton = get(screen, "returnButton");
            click(returnButton);
            // The return button switches the session to SaleMenuProvider.
            assertTrue(screen.getSession() instanceof SaleMenuProvider);
            TestGame.ticks(1); // what the server lets return: the list shows it at once
            assertEquals(List.of("Снежинка"), names()); // only owned items
            // In return mode the card's ProductCard buy button puts it in the cart.
            click(((ProductCard) card("Снежинка").getSlot()).getBuyButton());
            assertEquals(Set.of(pet), screen.getPreviewScene().getUuids());
            click(get(screen, "cartButton"));
            BuyButton checkout = (BuyButton) screen.getContent();
            click(get(checkout, "priceLabel"));
            TestGame.ticks(2);
            assertEquals("Возврат выполнен", ((TimedStatus) get(checkout, "status")).getText());
            // After the return the pet is no longer unlocked.
            assertFalse(P13nManager.instance.modelRegistry.isUnlocked(pet));
            Thread.sleep(1700); // the answer is shown for 1.6 s over the screen
            // A second click leaves return mode; the exact class is compared, so a subclass of
            // DefaultMenuProvider would not pass.
            click(returnButton);
            assertEquals(DefaultMenuProvider.class, screen.getSession().getClass());
        } finally {
            // Returns again in finally in case the test failed before its own return.
            P13nManager.instance.returnItems(List.of(pet));
            TestGame.ticks(2);
        }
    }

    @Test
    void theGiftDialogCompletesNamesFromTheServerAndShowsItsRefusalAndGiftsCostFivePerCentLess() throws InterruptedException {
        GiftRecipientPanel dialog = get(screen, "giftRecipientPanel");
        click(get(screen, "giftButton"));
        assertTrue(dialog.isEnabled());
        // Lowercase "t" is typed; after a tick the field holds "T" and suggests "Tester".
        type("t");
        TestGame.ticks(1);
        TextField name = get(dialog, "textField");
        assertEquals("Tester", name.suggestion);
        assertEquals("T", name.getText());
        screen.keyTyped('\t', Keyboard.KEY_TAB); // takes the completion
        assertEquals("Tester", name.getText());
        // With answerPaid false the gift is refused: the mode stays default, the dialog stays open
        // and a cooldown is set.
        screen.keyTyped('\r', Keyboard.KEY_RETURN);
        TestGame.ticks(2);
        assertEquals(DefaultMenuProvider.class, screen.getSession().getClass());
        assertTrue(dialog.isEnabled());
        assertTrue((long) get(dialog, "cooldownEnd") > 0);
        GameServerStandIn.answerPaid = true;
        Thread.sleep(1300); // the dialog takes the next try after 1.2 s
        // Takes the mouse off every widget before Enter is sent again.
        frame(-1, -1);
        screen.keyTyped('\r', Keyboard.KEY_RETURN);
        TestGame.ticks(2);
        assertEquals(GiftMenuProvider.class, screen.getSession().getClass()); // the cart is bought for Tester
        assertFalse(dialog.isEnabled());
        click(((ClaimWidget) card("Снежинка").getSlot()).getButton());
        click(get(screen, "cartButton"));
        // Five per cent of 250 is 12.5; the labels show a total of 238 and a discount of 12, which
        // add up to 250.
        assertEquals(List.of("Итого: \ue03b 238", "§7Скидка: \ue03b 12"), ((Widget) get(screen.getContent(), "priceLabel")).getTooltip());
        // Clicking gift again leaves gift mode.
        click(get(screen, "giftButton"));
        assertEquals(DefaultMenuProvider.class, screen.getSession().getClass());
    }

    private void search(String query) {
        click(get(screen, "searchField"));
        // Twenty backspaces clear an earlier query of up to twenty characters.
        for (int i = 0; i < 20; i++) {
            screen.keyTyped('\b', Keyboard.KEY_BACK);
        }
        type(query);
    }

    // Opens the options panel of the card with this name.
    private SkinOptionsScreen options(String query, String name) {
        search(query);
        SkinOptionsScreen item = (SkinOptionsScreen) card(name);
        click(item.getModelOptionsButton());
        // The options button opens the card's options panel.
        assertTrue((boolean) get(item, "modelOptionsOpen"));
        return item;
    }

    private ModelOptionsData data(AbstractItemButton item) {
        // DEFAULT when the screen holds no options for the item yet.
        return screen.getModelOptions().getOrDefault(item.getId(), ModelOptionsData.DEFAULT);
    }

    @Test
    void eachControlOfTheOptionsPanelChangesTheItemsOptions() {
        category(0);
        SkinOptionsScreen hat = options("красная", "Красная шапка с гирляндой");
        // The third colour cell sets colour index 2.
        click(((SelectionGrid) get(hat, "colorList")).getChildren().get(2));
        assertEquals(2, data(hat).getColor());
        SliderWidget offset = get(hat, "offsetSlider");
        // A click on the slider's last pixel sets offsetY to 0.05.
        clickAt((int) ((offset.getX() + offset.getWidth() - 1) * offset.getScale()), at(offset)[1]);
        assertEquals(0.05f, data(hat).getOffsetY(), 1e-6);

        // a texture given without its name still gets its cell
        Map<String, String> textures = P13nManager.instance.modelRegistry.getModels().values().stream()
                .filter(m -> m.name.equals("Коробка")).findFirst().orElseThrow().getAttributes(ModelOption.TEXTURE);
        // Entry "2" is added to the model's texture map only while its panel is built, then
        // removed in finally, so the grid gets three cells.
        textures.put("2", "4278190080;0");
        SkinOptionsScreen box;
        try {
            box = options("коробка", "Коробка");
        } finally {
            textures.remove("2");
        }
        assertEquals(3, ((SelectionGrid) get(box, "textureList")).getChildren().size());
        click(((SelectionGrid) get(box, "textureList")).getChildren().get(1));
        assertEquals(1, data(box).getTexture());
        int argb = data(box).getArgbColor();
        // Clicking 70% across the saturation slider of colorHsbSlider must change the ARGB colour.
        SliderWidget hue = get(get(box, "colorHsbSlider"), "saturation");
        clickAt((int) ((hue.getX() + hue.getWidth() * 0.7) * hue.getScale()), at(hue)[1]);
        assertNotEquals(argb, data(box).getArgbColor());

        category(2);
        SkinOptionsScreen mini = options("", "Мини-я");
        click(get(mini, "rightButton"));
        // The right-hand button sets hand 1.
        assertEquals(1, data(mini).getHand());
        click(((List<TextLabel>) get(mini, "skinTextureButtons")).get(0));
        // The skin dialog is looked up among the screen's components.
        SkinSelectPanel skin = (SkinSelectPanel) screen.components.stream().filter(w -> w instanceof SkinSelectPanel).findFirst().orElseThrow();
        assertTrue(skin.isEnabled()); // the skin dialog is open
    }

    @Test
    void theGuideTourStepsThroughItsEntriesAndSavesItsLevel() throws Exception {
        // Level 0 and a fresh screen: the old one is closed so the shop key opens a new one, and
        // TestGame.start returns the same add-on.
        P13nManager.instance.setGuideProgress(0);
        Game.getInstance().displayGuiScreen(null);
        TestGame.start().onKeyPressed(P13nAddon.SHOP_KEY);
        screen = (PersonalizationScreen2) Game.getInstance().screen;
        frame(0, 0);
        // During the tour the session is NoOpRecipientSelector and the hats category is shown.
        assertEquals(NoOpRecipientSelector.class, screen.getSession().getClass());
        assertEquals("hats", screen.getCategory().getId());
        for (int level = 1; level <= 12; level++) {
            // Each click at 200,120 advances the tour one level, so twelve clicks reach 12 and the
            // default mode comes back.
            clickAt(200, 120);
            assertEquals(level, P13nManager.instance.getGuideProgress());
        }
        assertEquals(DefaultMenuProvider.class, screen.getSession().getClass());
        // The level is written to p13nSettings.json in the game directory; (?s) lets .* span lines
        // and \s* allows spaces around the colon.
        String saved = Files.readString(Game.getInstance().gameDirectory.toPath().resolve("p13nSettings.json"));
        assertTrue(saved.matches("(?s).*\"guideProgress\"\\s*:\\s*12.*"), saved);
        category(1);
        assertEquals("tails", screen.getCategory().getId()); // the tour no longer holds the clicks
    }

    private BadgeInfo badge(String name) {
        // The card's ProductBadge field gives its badge, or null when the card has none.
        return ((ProductBadge) get(card(name), "badge")).getBadge();
    }

    @Test
    void cardsShowTheirBadgesAndTheBalanceItsTooltip() {
        assertEquals("Хит", badge("Скайгрид").getText());
        assertNull(badge("Снежинка"));
        category(1);
        assertEquals("Новинка", badge("Хвост енота").getText());
        category(3);
        assertEquals("\ue0c5 50", badge("Камень, ножницы, бумага").getText()); // in stock
        category(4);
        assertTrue(badge("Мигалка").getText().startsWith("\ue0c3 ")); // sold until a date
        BalanceOverlay balance = get(screen, "balanceOverlay");
        // The left and right halves of the balance overlay give different tooltips.
        assertEquals(List.of("Ваш баланс"), tooltip(balance, 0.25));
        assertEquals(List.of("Ваш баланс ви-монет"), tooltip(balance, 0.75));
    }
}
