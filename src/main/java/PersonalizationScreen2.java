/*
 * A personalization screen where the player browses item categories, picks items and sees them on
 * a player preview. The current OptionSettings mode controls which shop screen the cart holds, how
 * the selection scene is built, whether profile, return and gift buttons are enabled and whether
 * the selection may be saved. setState swaps modes, while the grid content is rebuilt by
 * updatePreview from the category's handler, the lowercased search text and the sort order.
 * Selected ids and per-model options live in two shared collections that item widgets change
 * through the GuiContext methods, and saveSelection sends them to the manager. drawScreen picks a
 * scale and grid size each frame, and drawContent lays out every widget in scaled units.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.lwjgl.input.Keyboard;

/**
 * Item widgets and handlers get this screen as their GuiContext and SearchableSource, so hover,
 * selection and category changes made from the grid land in the fields below.
 */
public class PersonalizationScreen2 extends ComponentScreen implements GuiContext, SearchableSource {
    /**
     * Sprite sheet for the return and gift toggle buttons; the rectangles passed to setBounds are
     * regions of it.
     */
    private static final ResourceLocation buttonTexture = new ResourceLocation("p13n", "textures/gui/buttons.png");
    // Product categories
    public static final String DEFAULT_CATEGORY = "pets";
    /**
     * Sizes below are in unscaled GUI units; drawContent runs inside a matrix scaled by the factor
     * chosen in drawScreen.
     */
    public static final int BUTTON_SIZE = 18;
    public static final int PADDING = 7;
    public static final int SPACING = 5;
    public static final int SEARCH_WIDTH = 90;
    public static final int SORT_WIDTH = 74;
    public static final int PROFILE_WIDTH = 142;
    public static final int REMOVE_WIDTH = 64;
    public static final int ROW_HEIGHT = 18;
    public static final int PREVIEW_SIZE = 66;
    // Data Providers
    private final P13nManager profileStore = ServiceHolder.getInstance().manager;
    // State
    private UUID hoveredId;
    /**
     * Current mode; replaced only through setState, which saves the previous mode's selection
     * first.
     */
    private OptionSettings state;
    /**
     * Widget that holds the item grid; setContent keeps exactly one of these in components.
     */
    private BaseContext content;
    /**
     * Visible categories, sorted by position; the first one is the fallback in setSearchQuery, and
     * its button is the first item in categoryPanel.
     */
    private final List<ItemCategory> categories = new ArrayList<>();
    /**
     * Same categories keyed by id, so setSearchQuery can resolve a query string to a category.
     */
    private final Map<String, ItemCategory> categoriesById = new HashMap<>();
    // Widgets
    private final ScrollableList categoryPanel = new ScrollableList();
    private final ContainerWidget cartButton;
    private final TextLabel removeAllButton;
    private final PlayerPreviewPanel previewWidget = new PlayerPreviewPanel(this);
    // Product Handlers
    private final ProductFilter<PersonalizedItem> defaultHandler = new PlayerListBuilder(this);
    private final ProductFilter<PersonalizedItem> wearableHandler = new OnlineEntryProvider(this);
    private final ProductFilter<EmotionInfo> emotionHandler = new EntryListProvider(this);
    private final ProductFilter<AnimatedTexture> graffitiHandler = new ServerListProvider(this);
    // Layout Components
    private final TextField searchField = new TextField(I18n.format("p13n.gui.search"), "\ue0cd");
    private final DropdownList sortButton = new DropdownList();
    private final ToggleWidget returnButton = new ToggleWidget(buttonTexture, 108, 72);
    private final ToggleWidget giftButton = new ToggleWidget(buttonTexture, 108, 72);
    private final DropdownList profileButton = new DropdownList();
    private final BalanceOverlay balanceOverlay = new BalanceOverlay();
    private final GiftRecipientPanel giftRecipientPanel = new GiftRecipientPanel(this);
    private final CompletionTooltip guideOverlay = new CompletionTooltip();
    // Selection state
    private UuidSelection previewScene;
    private SortMode sortOrder = SortMode.NEW;
    /**
     * Working selection; syncSelection overwrites it from the mode, and getSelectedIds hands out
     * this same set, so callers change it in place.
     */
    private final Set<UUID> selectedIds = new HashSet<>();
    // Customization

    private final Map<UUID, ModelOptionsData> modelOptions = new HashMap<>();
    /**
     * RenderSettings.scale before onOpen, put back by onClose.
     */
    private float savedScale;
    // Session
    private long lastHoverTime;

    /**
     * Opens in the default mode.
     */
    public PersonalizationScreen2() {
        this(new DefaultMenuProvider());
    }

    /**
     * Order matters: removeAllButton and cartButton must exist before setState, which gives
     * cartButton its child. At that point content is still null, so the updatePreview inside
     * setState returns early. loadCategories must come before initSelection, and initGuide needs
     * both the content and at least one category button.
     */
    public PersonalizationScreen2(OptionSettings state) {
        this.host = Game.getInstance();
        this.fontRenderer = host.fontRenderer;
        // Clears the whole selection and saves it at once, rather than waiting for close.
        removeAllButton = new TextLabel(I18n.format("p13n.gui.remove_everything"), () -> {
            selectedIds.clear();
            saveSelection();
        });
        cartButton = new ContainerWidget();
        setState(state);
        // Every edit to the search text rebuilds the grid.
        searchField.setOnChange(this::updatePreview);
        super.components.add(previewWidget);
        super.components.add(sortButton);
        super.components.add(profileButton);
        super.components.add(searchField);
        super.components.add(categoryPanel);
        super.components.add(cartButton);
        super.components.add(removeAllButton);
        super.components.add(guideOverlay);
        super.components.add(returnButton);
        super.components.add(giftButton);
        super.components.add(giftRecipientPanel);
        // A null comparator sorts the components by their natural ordering.
        super.components.sort(null);
        addSortButtons();
        addProfileButtons();
        initReturnButton();
        initGiftButtons();
        loadCategories();
        initSelection();
        initGuide();
        // Balance, hot items and limited orders are requested every time the screen is
        // constructed.
        P13nManager.instance.fetchBalance(false);
        P13nManager.instance.fetchHot();
        P13nManager.instance.fetchLimitedOrders();
    }

    /**
     * Only Removable widgets are accepted; any other widget makes this throw.
     */
    @Override
    public void addElement(Widget element) {
        if (!(element instanceof Removable))
            throw new RuntimeException("Element not is Timed!");
        super.components.add(element);
    }

    // Utility Methods
    @Override
    public UUID getHoveredId() {
        // The hovered id is reported only while the grid itself is hovered; drawContent also
        // clears it a second after the last setHovered.
        return !content.getContext().isHovered() ? null : hoveredId;
    }

    /**
     * Content is still null during construction, so the first call always resolves
     * DEFAULT_CATEGORY; setSearchQuery falls back to the first category if that id is not
     * registered.
     */
    private void initSelection() {
        ItemCategory category = getCategory();
        if (category == null)
            setSearchQuery(DEFAULT_CATEGORY);
        else
            setSearchQuery(category.getId());
    }

    /**
     * Five profile entries, labelled 1 to 5 and mapped to slot indexes 0 to 4. Clicks are ignored
     * when the mode does not allow switching. After a switch, syncSelection reloads the selection
     * from the mode.
     */
    private void addProfileButtons() {
        for (int i = 0; i < 5; i++) {
            final int profileIndex = i;
            profileButton.addItem(new ListItem(I18n.format("p13n.gui.profile_number", i + 1), () -> {
                if (!state.canSwitchProfiles())
                    return;
                P13nManager.instance.switchSlot(selectedIds, profileIndex);
                syncSelection();
            }));
        }
        profileButton.setSelectedIndex(P13nManager2.instance.settings.currentProfile);
    }

    /**
     * One dropdown entry per SortMode, in enum order; picking one stores it and rebuilds the grid.
     */
    private void addSortButtons() {
        for (SortMode m : SortMode.values()) {
            sortButton.addItem(new ListItem(m.getDisplayName(), () -> {
                this.sortOrder = m;
                updatePreview();
            }));
        }
    }

    /**
     * The button counts as "on" while in sale mode. Clicking it in sale mode goes back to the
     * default mode; otherwise it asks for return eligibility and then enters sale mode.
     */
    private void initReturnButton() {
        returnButton.setCondition(() -> (state instanceof SaleMenuProvider));
        returnButton.setCallback(() -> {
            if (returnButton.isConditionMet()) {
                setState(new DefaultMenuProvider());
            } else {
                profileStore.fetchCanReturn();
                setState(new SaleMenuProvider());
            }
        });

        // Both toggle buttons use 36x36 regions of the sheet, and the last two regions are the
        // same for return and gift.
        returnButton.setBounds(new Rectangle(0, 0, 36, 36), new Rectangle(0, 36, 36, 36), new Rectangle(72, 0, 36, 36),
                new Rectangle(72, 36, 36, 36));
        returnButton.setTooltip(I18n.format("p13n.gui.return_p13n"));
    }

    /**
     * The recipient panel starts hidden. Clicking gift outside gift mode only shows the panel and
     * does not change the mode; clicking it in gift mode returns to the default mode. The tooltip
     * is chosen from the current mode each time it is asked for.
     */
    private void initGiftButtons() {
        giftRecipientPanel.setEnabled(false);
        giftButton.setCondition(() -> (state instanceof GiftMenuProvider));
        giftButton.setCallback(() -> {
            if (giftButton.isConditionMet()) {
                setState(new DefaultMenuProvider());
            } else {
                giftRecipientPanel.setEnabled(true);
            }
        });
        giftButton.setBounds(new Rectangle(36, 0, 36, 36), new Rectangle(36, 36, 36, 36), new Rectangle(72, 0, 36, 36),
                new Rectangle(72, 36, 36, 36));

        giftButton.setTooltipSupplier(() -> {
            if (giftButton.isConditionMet())
                return Collections.singletonList(I18n.format("p13n.gui.return"));
            else
                return Collections.singletonList(I18n.format("p13n.gui.gift_p13n"));
        });
    }

    /**
     * Categories are ordered by ascending getPosition, and admin categories appear only in the dev
     * environment. Each kept category gets a button plus an entry in categories and
     * categoriesById, so button order matches list order.
     */
    private void loadCategories() {
        List<Widget> buttons = new ArrayList<>();
        // The registry values are copied so sorting does not touch the registry's own collection.
        List<ItemCategory> registeredCategories = new ArrayList<>(profileStore.modelRegistry.getCategoriesById().values());
        registeredCategories.sort(Comparator.comparing(ItemCategory::getPosition));
        for (ItemCategory category : registeredCategories) {
            if (!category.isAdmin() || EnvKeys.isDevEnvironment()) {
                if (getHandler(category).acceptsSection(category))
                    continue;
                OptionButton button = new OptionButton(category, this);
                buttons.add(button);
                categories.add(category);
                categoriesById.put(category.getId(), category);
            }
        }
        categoryPanel.setItems(buttons);
    }

    /**
     * Saving is skipped on the first call because no mode exists yet; later calls save first,
     * because syncSelection below overwrites the working selection with the new mode's ids.
     */
    public void setState(OptionSettings state) {
        if (this.state != null)
            saveSelection();
        this.state = state;
        cartButton.setChild(this.state.createShopScreen(this));
        // The selection factory looks up a uuid as a model, then an emote, then a cosmetic. The
        // first match picks the handler, and an unknown uuid gives null.
        this.previewScene = state.createSelection((uuid, selection) -> {
            PersonalizedItem item = profileStore.modelRegistry.getModels().get(uuid);
            EmotionInfo emotion = profileStore.modelRegistry.getEmotes().get(uuid);
            AnimatedTexture graffiti = profileStore.modelRegistry.getCosmetics().get(uuid);
            if (item != null)
                return defaultHandler.createWidget(item, selection);
            if (emotion != null)
                return emotionHandler.createWidget(emotion, selection);
            if (graffiti != null)
                return graffitiHandler.createWidget(graffiti, selection);
            return null;
        });
        // Load the new mode's selection before rebuilding the grid, so the widgets see the right
        // selected ids.
        syncSelection();
        updatePreview();
        profileButton.setEnabled(state.canSwitchProfiles());
        returnButton.setEnabled(state.canReturn());
        giftButton.setEnabled(state.canGift());
    }

    /**
     * Flags are checked in a fixed order: emotion, then main, then graffiti. A category with more
     * than one flag gets the first match, and one with none gets defaultHandler.
     */
    public ProductFilter<?> getHandler(ItemCategory category) {
        if (category.isEmotionCategory())
            return emotionHandler;
        if (category.isMain())
            return wearableHandler;
        if (category.isGraffitiCategory())
            return graffitiHandler;
        return defaultHandler;
    }

    private CompletionEntry createGuideItem(Widget item, String key) {
        return createGuide(() -> item, key);
    }

    private CompletionEntry createGuide(Supplier<Widget> supplier, String key) {
        return new CompletionEntry(supplier, I18n.format("p13n.gui.guide." + key),
                I18n.format("p13n.gui.guide.description." + key));
    }

    /**
     * At guide level 0, and only when the mode's class is exactly DefaultMenuProvider, the screen
     * switches to a no-op recipient mode on the "hats" category. The entries are listed in step
     * order and handed to CompletionCursor with the saved level. On completion the new level is
     * stored, the default mode is restored and the grid is rebuilt.
     */
    private void initGuide() {
        int level = profileStore.getGuideProgress();
        if (state.getClass() == DefaultMenuProvider.class && level == 0) {
            setState(new NoOpRecipientSelector());
            setSearchQuery("hats");
        }
        this.guideOverlay.setContext(new CompletionCursor(Arrays.asList(new CompletionEntry[] {
                        createGuideItem(balanceOverlay, "categories"),
                        createGuideItem(categoryPanel.getItems().get(0), "emotion_category"),
                        createGuideItem(previewWidget, "preview"),
                        createGuideItem(content.getContext(), "select_model"),
                        createGuideItem(searchField, "search"),
                        createGuideItem(sortButton, "sort"),
                        createGuideItem(returnButton, "return_p13n"),
                        createGuideItem(giftButton, "gift_p13n"),
                        createGuideItem(profileButton, "profile"),
                        createGuide(() -> {
                            // Looked up afresh each time: returns the first visible model-options
                            // button among the grid's SkinOptionsScreen items, or null if none is
                            // showing.
                            for (Widget widget : content.getContext().getItems()) {
                                if (widget instanceof SkinOptionsScreen) {
                                    Widget optionsButton = ((SkinOptionsScreen) widget).getModelOptionsButton();
                                    if (optionsButton != null && optionsButton.isVisible())
                                        return optionsButton;
                                }
                            }
                            return null;
                        }, "options"),
                        createGuide(() -> {
                            // Same lookup for purchase: the first visible button of a ClaimWidget
                            // slot among the grid's item buttons, or null.
                            for (Widget widget : content.getContext().getItems()) {
                                if (widget instanceof AbstractItemButton) {
                                    ClaimPanel slot = ((AbstractItemButton) widget).getSlot();
                                    if (slot instanceof ClaimWidget) {
                                        Widget buyButton = ((ClaimWidget) slot).getButton();
                                        if (buyButton != null && buyButton.isVisible())
                                            return buyButton;
                                    }
                                }
                            }
                            return null;
                        }, "buy"),
                        createGuideItem(cartButton, "cart") }), level, newLevel -> {
            profileStore.setGuideProgress(newLevel);
            setState(new DefaultMenuProvider());
            updatePreview();
        }));
    }

    /**
     * Replaces rather than merges: ids and options held only in the working copy are dropped.
     */
    public void syncSelection() {
        selectedIds.clear();
        selectedIds.addAll(state.getOnlineIds());
        modelOptions.clear();
        modelOptions.putAll(state.getModelOptions());
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // Key repeat stays on while the screen is open so held keys repeat in the search field;
        // onClose turns it off.
        Keyboard.enableRepeatEvents(true);
        // The global render scale is saved and forced to 10 while the screen is open.
        savedScale = RenderSettings.scale;
        RenderSettings.scale = 10.f;
    }

    /**
     * The selection is saved only if the mode asks for it. The player's running emote is then
     * cleared and the saved render scale is restored.
     */
    public void onClose() {
        if (state.savesOnClose())
            saveSelection();
        reset();
        Keyboard.enableRepeatEvents(false);
        RenderSettings.scale = savedScale;
    }

    /**
     * Both the options and the ids are filtered to uuids the model registry still contains. For
     * example, with {A, B} selected and B no longer registered, only {A} is sent. Options for
     * registered ids are sent even if those ids are not selected.
     */
    public void saveSelection() {
        if (!state.canSaveSelection())
            return;
        Set<UUID> validIds = new HashSet<>();
        Map<UUID, ModelOptionsData> validData = new HashMap<>();
        for (Map.Entry<UUID, ModelOptionsData> entry : modelOptions.entrySet()) {
            UUID uuid = entry.getKey();
            if (!profileStore.modelRegistry.contains(uuid))
                continue;
            validData.put(uuid, entry.getValue());
        }
        for (UUID uuid : selectedIds) {
            if (!profileStore.modelRegistry.contains(uuid))
                continue;
            validIds.add(uuid);
        }
        profileStore.updateTrackedPlayers(validIds, validData);
    }

    /**
     * Stops any emote action running on the local player. Any exception, for example when the
     * player is not an ItemSourceProvider, is swallowed, so callers never see it.
     */
    public void reset() {
        try {
            ActionBehavior executor;
            if ((executor = ((ItemSourceProvider) Game.getInstance().player).getEmoteRenderer()).getAction() != null)
                executor.setAction(null, Game.getInstance().player);
        } catch (Exception exception) {}
    }

    // Overried Methods
    @Override
    public void setHovered(UUID uuid, List<String> tooltip) {
        // The timestamp keeps the hover alive in drawContent, and the tooltip is drawn by the next
        // drawScreen and then cleared.
        this.hoveredId = uuid;
        this.lastHoverTime = System.currentTimeMillis();
        super.tooltip = tooltip;
    }

    @Override
    public void toggleSelected(UUID modelId) {
        // remove returns false when the id was not selected, and only then is it selected, so one
        // call flips the state.
        if (!selectedIds.remove(modelId))
            selectId(modelId);
    }

    @Override
    public void selectId(UUID modelId) {
        // Conflicting selections and their options are removed before the new id is added.
        profileStore.removeConflicting(selectedIds, modelOptions, modelId);
        selectedIds.add(modelId);
    }

    @Override
    public void deselectId(UUID modelId) {
        profileStore.removeConflicting(selectedIds, modelOptions, modelId);
    }

    @Override
    public Set<UUID> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public Map<UUID, ModelOptionsData> getModelOptions() {
        return modelOptions;
    }

    @Override
    public void updateModelOptions(UUID id, Consumer<ModelOptionsData> updater) {
        // The first update for an id creates an empty options entry, so that entry stays even if
        // the updater changes nothing.
        updater.accept(modelOptions.computeIfAbsent(id, k -> new ModelOptionsData()));
    }

    /**
     * Does nothing while a BuyButton is shown. Otherwise it shows the selection scene's context in
     * place of the grid and stops any running emote.
     */
    public void refresh() {
        if (content instanceof BuyButton)
            return;
        setContent(previewScene.getContext());
        reset();
    }

    /**
     * The old widget is removed before the new one is added, so components never holds two content
     * widgets.
     */
    public void setContent(BaseContext content) {
        if (this.content != null)
            super.components.remove(this.content);
        this.content = content;
        super.components.add(this.content);
    }

    @Override
    public ItemCategory getCategory() {
        if (!(content instanceof LayoutPanel))
            return null;
        return ((LayoutPanel) content).getCategory();
    }

    @Override
    public void setSearchQuery(String query) {
        ItemCategory category = categoriesById.get(query);
        if (category == null && !categories.isEmpty())
            category = categories.get(0);
        if (category == null) {
            setContent(new LayoutPanel(null, new ScrollableList()));
            return;
        }
        // Choosing the category already shown does nothing, so the grid is not rebuilt and keeps
        // its items.
        if (getCategory() == category)
            return;
        setContent(new LayoutPanel(category, new ScrollableList()));
        updatePreview();
    }

    /**
     * Rebuilds the grid from the current category's handler, the search text lowercased with the
     * ROOT locale, the selection scene and the sort order. It does nothing unless a LayoutPanel
     * with a category is shown.
     */
    public void updatePreview() {
        BaseContext context = getContent();
        if (!(context instanceof LayoutPanel))
            return;
        ItemCategory category = ((LayoutPanel) context).getCategory();
        if (category == null)
            return;
        ProductFilter handler = getHandler(category);
        String query = searchField.getText().toLowerCase(Locale.ROOT);
        context.getContext().setItems(handler.createWidgets(previewScene, category, query, sortOrder));
        reset();
    }

    /**
     * The grid starts at 410x232 with 3 columns. Height grows by 71 when the screen is over twice
     * 232 tall. Each 0.5 of width ratio above 1 adds a column and 71 width, up to 3. Example on
     * 1000x600: 1000/410≈2.44 gives 2 extra, so width 552 and 5 columns; height 303. scaleRatio =
     * min(1000/572, 600/303) ≈ 1.748, floored to a 0.25 step gives 1.5, clamped to between 1 and
     * 1.75.
     */
    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        super.drawScreen(mouseX, mouseY, partialTicks);
        ((SceneRenderer) Game.getInstance().sceneRenderer).disableLightmap();
        // The content is reattached to the shared widget state every frame.
        this.content.attach(super.context);
        int overlayColor = RenderUtil.rgba(25, 25, 25, 255);
        drawGradient(0, 0, width, height, overlayColor, overlayColor);
        int screenWidth = super.context.getScreenWidth() / 2;
        int screenHeight = super.context.getScreenHeight() / 2;
        int gridWidth = 410;
        int gridHeight = 232;
        int categoryColumns = 3;
        if (super.context.getScreenHeight() / (double) gridHeight > 2.d)
            gridHeight += 71;
        double widthScale = super.context.getScreenWidth() / (double) gridWidth;
        if (widthScale > 1.5d) {
            int extraCategories = Math.min(3, (int) ((widthScale - 1.d) / 0.5d));
            gridWidth += 71 * extraCategories;
            categoryColumns += extraCategories;
        }
        double scaleRatio = Math.min(super.context.getScreenWidth() / (double) (gridWidth + 20),
                super.context.getScreenHeight() / (double) gridHeight);
        double scale = Math.min((int) (Math.max(1.d, scaleRatio) / 0.25d) * 0.25d, 1.75d);
        categoryPanel.setColumns(1);
        categoryPanel.setSize(BUTTON_SIZE + 12, BUTTON_SIZE + 10);
        categoryPanel.setSpacing(0);
        categoryPanel.setPadding(5);
        ScrollableList petsPanel = content.getContext();
        petsPanel.setColumns(categoryColumns);
        petsPanel.setSize(PREVIEW_SIZE, PREVIEW_SIZE);
        petsPanel.setSpacing(SPACING);
        super.context.setScale(scale);
        // Preview models render with the idle animation only during drawContent; the override is
        // cleared right after.
        SessionState.forcedAnimation = "idle";
        // The origin is divided by scale because drawContent scales the matrix, which centres the
        // scaled grid on the screen.
        drawContent((int) ((screenWidth - gridWidth * scale / 2.d) / scale),
                (int) ((screenHeight - gridHeight * scale / 2.d) / scale), gridWidth, gridHeight, super.context);
        SessionState.forcedAnimation = null;
        if (super.tooltip != null) {
            drawHoveringText(super.tooltip, mouseX, mouseY);
        }
        // Clearing the tooltip each frame means it shows only while widgets keep calling
        // setHovered.
        super.tooltip = null;
    }

    public void drawContent(int x, int y, int width, int height, WidgetState state) {
        GlState.pushMatrix();
        GlState.scale(state.getScale(), state.getScale(), 1.d);
        long time = System.currentTimeMillis();
        state.setTimestamp(time);
        // Clear the profile id if it was not refreshed within the last second.
        if (time - lastHoverTime > 1000L) {
            hoveredId = null;
        }
        int categoryWidth = BUTTON_SIZE + 12;
        int categoryHeight = BUTTON_SIZE + 10;
        // A negative extra height reserves the bottom cell of the category column for the cart
        // button.
        categoryPanel.setExtraHeight(-categoryHeight);
        categoryPanel.layout(x, y, categoryWidth, height, state);
        int cartY = y + height - categoryHeight;
        RenderUtil.drawRect(x, cartY, categoryWidth, categoryHeight, RenderUtil.BACKGROUND_COLOR, 0);
        cartButton.layout(x, cartY, categoryWidth, categoryHeight, state);
        // The badge counts uuids in the selection scene and shows "9+" above 9, so 12 gives "9+"
        // and 3 gives "3". It is drawn at 0.8 scale, to the left of the category column's right
        // edge.
        if (!previewScene.isEmpty() && !(content instanceof BuyButton)) {
            GlState.pushMatrix();
            GlState.translate(x + categoryWidth, cartY, 0.f);
            int sceneSize = previewScene.getUuids().size();
            String text = sceneSize > 9 ? "9+" : String.valueOf(sceneSize);
            GlState.scale(0.8f, 0.8f, 1.f);
            int badgeWidth = fontRenderer.getStringWidth(text) + 4;
            RenderUtil.drawRect(-badgeWidth, 0.f, badgeWidth, 10.f, RenderUtil.rgba(169, 25, 37, 255), 1);
            fontRenderer.drawStringWithShadow(text, -badgeWidth + 2, 1.f, -1);
            GlState.popMatrix();
        }
        int contentX = x + categoryPanel.getWidth() + PADDING;
        GlState.pushMatrix();
        // Lifting search and sort by 200 on the z axis keeps them drawn above the grid.
        GlState.translate(0.f, 0.f, 200.f);
        searchField.layout(contentX, y, SEARCH_WIDTH, ROW_HEIGHT, state);
        sortButton.layout(contentX + SEARCH_WIDTH + SPACING, y, SORT_WIDTH, ROW_HEIGHT, state);
        GlState.popMatrix();
        // The manager's rendering flag is true only while the grid lays out its items.
        profileStore.renderingContent = true;
        content.layout(contentX, y, width, height, state);
        profileStore.renderingContent = false;
        int contentWidth = content.getContext().getWidth();
        // The return and gift buttons are right-aligned to the grid's actual width, with the gift
        // button at the edge and return one button plus spacing to its left. The profile dropdown
        // starts where the grid area ends.
        int guiWidth = categoryPanel.getWidth() + contentWidth + PADDING * 2;
        GlState.pushMatrix();
        GlState.translate(0.f, 0.f, 200.f);
        returnButton.layout(contentX + contentWidth - BUTTON_SIZE * 2 - SPACING - 1, y, BUTTON_SIZE, BUTTON_SIZE, state);
        giftButton.layout(contentX + contentWidth - BUTTON_SIZE - 1, y, BUTTON_SIZE, BUTTON_SIZE, state);
        profileButton.layout(x + guiWidth, y, PROFILE_WIDTH, ROW_HEIGHT, state);
        GlState.popMatrix();
        // The preview fills the width left of the screen area below the top row, with the balance
        // overlay on its first 20 units.
        int previewX = x + guiWidth;
        int previewY = y + BUTTON_SIZE + SPACING;
        int previewWidth = width - guiWidth;
        int previewHeight = height - BUTTON_SIZE - SPACING;
        previewWidget.layout(previewX, previewY, previewWidth, previewHeight, state);
        balanceOverlay.layout(previewX, previewY, previewWidth, 20, state);
        // The remove-all button is centred horizontally, PADDING above the preview's bottom edge.
        removeAllButton.layout(previewX + previewWidth / 2 - REMOVE_WIDTH / 2, previewY + previewHeight - ROW_HEIGHT - PADDING,
                REMOVE_WIDTH, ROW_HEIGHT, state);
        this.content.onAttach(state);
        GlState.translate(0.f, 0.f, 200.f);
        // Callbacks queued during layout run once, after all widgets are placed, and are then
        // cleared.
        for (Runnable callback : state.getCallbacks())
            callback.run();
        state.getCallbacks().clear();
        // The recipient panel and guide cover the whole screen and are laid out last, so they draw
        // above everything else.
        giftRecipientPanel.layout(0, 0, state.getScreenWidth(), state.getScreenHeight(), state);
        guideOverlay.layout(0, 0, state.getScreenWidth(), state.getScreenHeight(), state);
        pruneComponents();
        GlState.popMatrix();
    }

    @Override
    public OptionSettings getSession() {
        return state;
    }

    public BaseContext getContent() {
        return content;
    }

    public UuidSelection getPreviewScene() {
        return previewScene;
    }
}
