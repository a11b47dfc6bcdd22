/*
 * Shows a panel for browsing cosmetic models and emotes by category tab, with the items for each
 * tab pulled from the registry in the manager and filtered by the search text. updateFilteredItems
 * rebuilds the filtered lists whenever the tab or the search text changes, and it resets the
 * paging state. drawItems records the hovered entry on each frame, and mouseReleased reads that
 * entry to toggle a model, start binding a key, preview an emote or open a yes/no purchase dialog.
 * The dialog calls back into confirmClicked, which buys the item saved in pendingType and
 * pendingItemId. The static flags and the saved camera angles are shared with the camera
 * transition that runs on close.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class PersonalizationScreen extends Clipboard implements GuiYesNoCallback {

    /**
     * Set to true on every initGui call, and set to false when the close transition finishes or
     * when no tab can be shown.
     */
    public static boolean isOpen = false;
    /**
     * Set by startTransition when the closing camera move begins, and cleared again by
     * setTabWithTransition.
     */
    public static boolean resetPending = false;

    /**
     * Camera angles of the view entity, captured in initGui so that startTransition can turn the
     * camera back to them when the screen closes.
     */
    static float savedPitch, savedYaw;

    private static final ResourceLocation searchTabTexture = new ResourceLocation("p13n", "textures/gui/tab_item_search.png");
    private static final ResourceLocation tabsTexture = new ResourceLocation("p13n", "textures/gui/tabs.png");
    private static final ResourceLocation itemBackgroundTexture = new ResourceLocation("p13n", "textures/gui/item_background.png");
    private static final ResourceLocation emotionBackgroundTexture = new ResourceLocation("p13n", "textures/gui/emotion_background.png");

    /**
     * These tweens are static and shared, so each use overwrites onFinish and only the last
     * callback assigned survives. instantTransition has a near-zero duration so that it ends
     * almost at once.
     */
    private static final Tween defaultTransition = new Tween(Easings::sineEaseOut, 0.7),
            instantTransition = new Tween(Easings::linear, 0.000001),
            fullTransition = new Tween(Easings::cubicEaseInOut, 1);

    public static final int EMOTION_COLUMNS = 4;
    /**
     * Models use MODEL_COLUMNS_SMALL * 2 = 4 columns and 2 rows, which gives the 8 items per page
     * that is hard-coded in the paging and hit-test code.
     */
    public static final int MODEL_COLUMNS_SMALL = 2;

    public static final int EMOTION_ROWS_MAX = 8;

    public static final int EMOTION_ITEM_WIDTH = 162, EMOTION_ITEM_HEIGHT = 15;

    /**
     * Subtracted from pageCount to get the last valid page index.
     */
    public static final int DEFAULT_PAGE_OFFSET = 1;

    /**
     * Seven emote rows per page, drawn 16 pixels apart.
     */
    public static final int EMOTIONS_PER_PAGE = 7;

    public static final int MODEL_ITEM_WIDTH = 39, MODEL_ITEM_HEIGHT = 55;
    public static final int MODEL_GRID_GAP = 2;

    /**
     * Computed only on the first initGui call, placing the panel centred on the left quarter of
     * the screen.
     */
    int guiLeft;
    int guiTop;

    boolean hasChanged = false;
    /**
     * Fraction from 0 to 1 along the scrollbar, which updatePageFromScroll maps to pageIndex.
     */
    float scrollPosition = 0;

    private GuiTextField searchField;
    private final int guiWidth = 195, guiHeight = 136;
    private final P13nManager context;

    private final List<ItemCategory> tabList;
    ItemCategory selectedTab;
    /**
     * Item awaiting a purchase decision, set just before the GuiYesNo dialog opens and read in
     * confirmClicked.
     */
    private ItemKind pendingType = null;
    private UUID pendingItemId = null;

    /**
     * tabList is the registry's own category list. selectedTab stays null when there are no
     * categories, and drawScreen then closes the screen with a chat message.
     */
    public PersonalizationScreen() {
        context = ServiceHolder.getInstance().manager;
        tabList = context.modelRegistry.categories;
        selectedTab = tabList.size() == 0 ? null : context.modelRegistry.categories.get(0);
    }

    public void selectTab(ItemCategory category, Runnable onFinish) {
        setTabWithTransition(category, onFinish, false);
    }

    /**
     * A null category is ignored. Otherwise it resets the model drag rotation, attaches onFinish
     * to the instant or the default tween, and clears resetPending. It does not start the tween
     * itself.
     */
    public void setTabWithTransition(ItemCategory category, Runnable onFinish, boolean instant) {
        if (category == null) {
            return;
        }

        modelRotationX = 0;
        modelRotationY = 0;
        (instant ? instantTransition : defaultTransition).onFinish = onFinish;
        resetPending = false;
    }

    /**
     * Sends the motion tracker back to the saved yaw and pitch using the one-second cubic tween,
     * and runs onFinish through that tween's callback.
     */
    public static void startTransition(Runnable onFinish) {
        ServiceHolder.getInstance().motionTracker.setTarget(new Vector3f(), new Angle3f(), new Angle3f(savedYaw, savedPitch, 0), 0f, fullTransition);
        fullTransition.onFinish = onFinish;
        resetPending = true;
    }

    List<PersonalizedItem> modelItems = Collections.emptyList();
    List<EmotionInfo> emotionItems = Collections.emptyList();

    public int pageIndex = 0,
            pageCount = 0;

    /**
     * searchField is read for every candidate entry, so this method must run after initGui has
     * created the field. Matching ignores case and is done against the name or the author/group
     * field. Each run sends the view back to page 0 with the scroll at the top.
     */
    public void updateFilteredItems() {
        if (selectedTab == null) {
            pageCount = 0;
            return;
        }

        // Stream.sorted is stable, so each later sort decides the order and ties keep the earlier
        // order. Emotes end up with granted ones first, and each group stays in natural order.
        if (selectedTab.emotionCategory) {
            modelItems = Collections.emptyList();
            emotionItems = context.modelRegistry.getEmotes().values().stream()
                    .filter(emotion -> {
                        String query = searchField.getText().toLowerCase();
                        return (emotion.availableInGui || context.modelRegistry.isGranted(emotion.uuid)) && emotion.categoryId.equals(selectedTab.id) && (emotion.contributor.toLowerCase().contains(query) || emotion.name.toLowerCase().contains(query));
                    })
                    .sorted()
                    .sorted((a, b) -> Boolean.compare(context.modelRegistry.isGranted(b.uuid), context.modelRegistry.isGranted(a.uuid)))
                    .collect(Collectors.toList());

            // For example, 15 emotes give ceil(15/7) = 3 pages. An empty result still gives 1
            // page.
            pageCount = Math.max((int) Math.ceil(emotionItems.size() / (float) EMOTIONS_PER_PAGE), 1);
            pageIndex = 0;
            scrollPosition = 0;
        } else {
            emotionItems = Collections.emptyList();
            // Models end up with visible ones first, then unlocked ones within each group, and
            // natural order within those.
            modelItems = context.modelRegistry.getModels().values().stream()
                    .filter(model -> {
                        String query = searchField.getText().toLowerCase();
                        return (model.visible || context.modelRegistry.isUnlocked(model.id)) && model.category.equals(selectedTab.id) && (model.group.toLowerCase().contains(query) || model.name.toLowerCase().contains(query));
                    })
                    .sorted()
                    .sorted((a, b) -> Boolean.compare(context.modelRegistry.isUnlocked(b.id), context.modelRegistry.isUnlocked(a.id)))
                    .sorted((a, b) -> Boolean.compare(context.modelRegistry.isVisible(b.id), context.modelRegistry.isVisible(a.id)))
                    .collect(Collectors.toList());

            // Eight models per page. For example, 20 models give ceil(2.5) = 3 pages.
            pageCount = Math.max((int) Math.ceil(modelItems.size() / (float) 8), 1);
            pageIndex = 0;
            scrollPosition = 0;
        }
    }

    boolean initialized = false;

    /**
     * Returning from the purchase dialog calls this method again through displayGuiScreen(this).
     * The guard makes that later call only set isOpen, so the search text, the layout and the
     * saved camera angles are kept.
     */
    @Override
    public void initGui() {
        isOpen = true;

        if (initialized) return;
        initialized = true;

        // For example, a width of 800 gives 200 - 97 = 103, and the result is clamped so the panel
        // never starts left of 0.
        this.guiLeft = Math.max(0, (this.width / 4) - (guiWidth / 2));
        this.guiTop = (this.height - guiHeight) / 2;

        searchField = new GuiTextField(0, this.fontRenderer, host.tessellator, guiLeft + 82, guiTop + 6, 80, this.fontRenderer.fontHeight);
        searchField.setMaxStringLength(50);
        searchField.setEnableBackgroundDrawing(false);
        searchField.setVisible(true);
        // The field keeps focus, so typed keys reach it first in keyTyped.
        searchField.setCanLoseFocus(false);
        searchField.setFocused(true);
        searchField.setTextColor(0xFFFFFF);

        // Throws with the message "getRenderViewEntity" if there is no view entity, before any
        // camera angles are saved.
        Entity viewEntity = Objects.requireNonNull(host.getRenderViewEntity(), "getRenderViewEntity");
        savedPitch = viewEntity.rotationPitch;
        savedYaw = viewEntity.rotationYaw;

        this.buttonList.clear();

        // The filter runs first so that pageCount is valid before the first frame. The instant
        // transition is given a no-op finish.
        updateFilteredItems();
        setTabWithTransition(selectedTab, () -> {}, true);

        scrollPosition = 0;
    }

    /**
     * Mouse state from the previous frame, used to detect the frame on which the left button is
     * first pressed.
     */
    boolean wasMouseDown = false;
    boolean draggingScroll = false;
    boolean draggingModel = false;
    boolean draggingPanel = false;

    int lastMouseX;
    int lastMouseY;

    float modelRotationX = 0;
    float modelRotationY = 0;

    /**
     * Extends the panel's drag area by 22 pixels above and below so that it covers the tab strip.
     */
    int tabBorderOffset = 22;

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // Without a tab nothing can be drawn or clicked, so the screen reports the problem in chat
        // and closes.
        if (selectedTab == null) {
            Game.getInstance().player.addChatMessage(new ChatComponent("У Вас не загрузилась персонализация"));
            isOpen = false;
            Game.getInstance().displayGuiScreen(null);
            return;
        }

        // While a key is being bound, only the centred hint is drawn and all input handling below
        // is skipped, until keyTyped clears bindingEmotion.
        if (bindingEmotion != null) {
            GlState.pushMatrix();
            GlState.translate(this.width / 2, this.height / 2, 0);
            GlState.scale(2, 2, 2);
            String hint = "Нажми новый бинд или Backspace для отключения";
            this.fontRenderer.drawString(hint, -this.fontRenderer.getStringWidth(hint) / 2, -10, Integer.MAX_VALUE, true);
            GlState.popMatrix();
            return;
        }

        // Unselected tabs are drawn behind the background and the selected tab is drawn after it,
        // so the selected tab overlaps the panel edge.
        drawTabs(false);
        drawBackground();

        drawScrollbar();

        drawTabs(true);
        drawSearchBox();

        drawTitle();
        drawTabTooltips(mouseX, mouseY);

        // Items are drawn after the tab tooltips, so an item tooltip is painted over a tab
        // tooltip.
        drawItems(mouseX, mouseY, partialTicks);

        boolean mouseDown = Mouse.isButtonDown(0);
        int scrollLeft = guiLeft + 175, scrollTop = guiTop + 18;
        int scrollRight = scrollLeft + 14, scrollBottom = scrollTop + 112;

        // A scroll drag starts only on the press frame inside the 14x112 track, and only when
        // there is more than one page to scroll.
        if (!wasMouseDown && mouseDown && mouseX >= scrollLeft && mouseY >= scrollTop && mouseX < scrollRight && mouseY < scrollBottom) {
            draggingScroll = hasMultiplePages();
        }

        if (!mouseDown) {
            draggingScroll = false;
        }

        wasMouseDown = mouseDown;

        if (draggingScroll) {
            // The thumb is 15 pixels tall, so its centre is offset by 7.5 and the usable range is
            // 112 - 15 = 97. For example, a mouse 56 pixels below the track top gives (56 - 7.5) /
            // 97 = 0.5.
            scrollPosition = ((float) mouseY - (float) scrollTop - 7.5f) / ((float) scrollBottom - (float) scrollTop - 15);
            scrollPosition = MathHelper.clamp(scrollPosition, 0, 1);
            updatePageFromScroll();
        }

        // Dragging panel
        boolean canDragPanel = isMouseOverArea(guiLeft, guiTop - tabBorderOffset, guiWidth, guiHeight + tabBorderOffset * 2, mouseX + guiLeft, mouseY + guiTop);

        // The area check passes mouse + guiLeft/guiTop because isMouseOverArea subtracts them
        // again, so the test is against absolute panel bounds. While a panel drag is active, model
        // rotation is skipped.
        if (draggingPanel && !Mouse.isButtonDown(0)) {
            draggingPanel = false;
        } else if (!draggingPanel && !draggingModel && canDragPanel && Mouse.isButtonDown(0)) {
            draggingPanel = true;
        }

        // When neither the scrollbar nor the panel is being dragged, any press starts a model
        // rotation drag from the current mouse position.
        if (!draggingScroll && !draggingPanel) {
            // Dragging model
            if (draggingModel && !Mouse.isButtonDown(0)) {
                draggingModel = false;
                draggingPanel = false;
            } else if (!draggingModel && Mouse.isButtonDown(0)) {
                draggingModel = true;

                lastMouseX = mouseX;
                lastMouseY = mouseY;
            }

            // The delta is measured from the last position used, so a drag accumulates. For
            // example, moving 10 pixels right adds 5 to modelRotationX.
            int deltaX = mouseX - lastMouseX;
            int deltaY = mouseY - lastMouseY;

            if (draggingModel && (deltaX != 0 || deltaY != 0)) {
                lastMouseX = mouseX;
                lastMouseY = mouseY;

                modelRotationX += (float) deltaX * 0.5F;
                modelRotationY += (float) deltaY * 0.5F;
            }
        }

        GlState.disableLighting();
    }

    public void drawSearchBox() {
        this.searchField.drawTextBox();
        GlState.color(1.0F, 1.0F, 1.0F);
    }

    public void drawBackground() {
        host.getTextureManager().bindTexture(searchTabTexture);
        this.drawTexturedModalRect(guiLeft, guiTop, 0, 0, guiWidth, guiHeight);
    }

    /**
     * With false it draws every tab except the selected one, and with true it draws only the
     * selected tab. The tab texture is bound again before each tab because drawTab renders an item
     * icon in between.
     */
    public void drawTabs(boolean forSelectedItems) {
        ItemLighting.enableGUIStandardItemLighting();

        for (ItemCategory itemCategory : tabList) {
            host.getTextureManager().bindTexture(tabsTexture);

            if (forSelectedItems || itemCategory == selectedTab) {
                if (forSelectedItems && itemCategory == selectedTab) {
                    drawTab(itemCategory);
                }
            } else {
                drawTab(itemCategory);
            }
        }
    }

    /**
     * Stops at the first tab that draws a tooltip, so at most one tab tooltip appears per frame.
     */
    public void drawTabTooltips(int mouseX, int mouseY) {
        for (ItemCategory itemCategory : tabList) {
            if (drawTabTooltip(itemCategory, mouseX, mouseY)) {
                break;
            }
        }
    }

    @Override
    protected void mouseReleased(int mouseX, int mouseY, int state) {
        if (selectedTab == null) {
            super.mouseReleased(mouseX, mouseY, state);
            return;
        }

        int relativeX = mouseX - this.guiLeft;
        int relativeY = mouseY - this.guiTop;

        for (final ItemCategory category : tabList) {
            if (isMouseOverTab(category, relativeX, relativeY)) {
                draggingModel = false;
                // Holding left Shift makes a tab click do nothing. Clicking the current tab also
                // does nothing, which avoids a refilter that would reset the page.
                if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) return;
                if (selectedTab == category) return;

                selectedTab = category;
                updateFilteredItems();

                selectTab(category, null);
                return;
            }
        }

        // For emotes, the left button (state 0) enters key binding mode for a granted emote or
        // opens the purchase dialog for a locked one. Any other button previews the emote on the
        // local player.
        if (selectedTab.emotionCategory) {
            if (hoveredEmotion != null) {
                if (state == 0) {
                    if (context.modelRegistry.isGranted(hoveredEmotion.uuid)) {
                        bindingEmotion = hoveredEmotion;
                    } else {
                        pendingType = ItemKind.EMOTION;
                        pendingItemId = hoveredEmotion.uuid;

                        // A discount price of 0 means there is no discount, so the plain
                        // confirmation text is used.
                        String msg = hoveredEmotion.discountPrice == 0
                                ? I18n.format("p13n.gui.wannabuy.areusure", hoveredEmotion.name, hoveredEmotion.price)
                                : I18n.format("p13n.gui.wannabuy.areusure.discount", hoveredEmotion.name, hoveredEmotion.price, hoveredEmotion.discountPrice);

                        host.displayGuiScreen(new GuiYesNo(this, I18n.format("p13n.gui.wannabuy"), msg, I18n.format("p13n.gui.wannabuy.confirm"), I18n.format("p13n.gui.wannabuy.cancel"), 0));
                    }
                } else {
                    ClientPlayer player = host.player;
                    Action action = hoveredEmotion.emotion;
                    if (action != null) {
                        // The player's emote renderer is given the result of configure() rather
                        // than the stored action itself.
                        action = action.configure();
                    }
                    ((ItemSourceProvider) player).getEmoteRenderer().setAction(action, player);
                }
            }
        } else {
            List<PersonalizedItem> models = this.modelItems;
            Set<UUID> activeIds = context.modelRegistry.getVisibleModels();

            // Repeats the layout of the model grid: index = row * 4 + column + page * 8. For
            // example, page 1, row 1, column 2 gives 4 + 2 + 8 = 14.
            for (int columnIdx = MODEL_COLUMNS_SMALL * 2 - 1; columnIdx >= 0; columnIdx--) {
                for (int rowIdx = 0; rowIdx < 2; rowIdx++) {
                    int itemIndex = rowIdx * MODEL_COLUMNS_SMALL * 2 + columnIdx + pageIndex * 8;
                    if (models.size() <= itemIndex) {
                        continue;
                    }

                    PersonalizedItem model = models.get(itemIndex);

                    // Cells are 41 pixels apart horizontally and 57 pixels apart vertically,
                    // starting at (8, 17) inside the panel, which matches the origin used by
                    // drawGrid in drawItems.
                    int modelX = guiLeft + 8 + columnIdx * (MODEL_ITEM_WIDTH + MODEL_GRID_GAP);
                    int modelY = guiTop + 6 + 11 + rowIdx * (MODEL_ITEM_HEIGHT + MODEL_GRID_GAP);

                    if (isMouseOverArea(modelX - guiLeft, modelY - guiTop, MODEL_ITEM_WIDTH, MODEL_ITEM_HEIGHT, mouseX, mouseY)) {
                        draggingModel = false;

                        // With the hotkey enabled, a click opens the model's editor instead of
                        // toggling or buying it.
                        if (EnvKeys.isHotkeyEnabled()) {
                            model.listener.showEditor();
                            return;
                        }

                        // A click removes an active model, activates an unlocked one, or else asks
                        // to buy it.
                        if (activeIds.contains(model.id)) {
                            context.removeActive(model.id);
                        } else {
                            if (context.modelRegistry.isUnlocked(model.id)) {
                                context.addActive(model.id);
                            } else {
                                pendingItemId = model.id;
                                pendingType = ItemKind.MODEL;

                                String msg = model.discount == 0
                                        ? I18n.format("p13n.gui.wannabuy.areusure", model.name, model.basePrice)
                                        : I18n.format("p13n.gui.wannabuy.areusure.discount", model.name, model.basePrice, model.discount);

                                host.displayGuiScreen(new GuiYesNo(this, I18n.format("p13n.gui.wannabuy"), msg, I18n.format("p13n.gui.wannabuy.confirm"), I18n.format("p13n.gui.wannabuy.cancel"), 0));
                            }
                        }
                    }
                }
            }
        }

        // Tab clicks return before this call, so the superclass only receives clicks that did not
        // hit a tab.
        super.mouseReleased(mouseX, mouseY, state);
    }

    /**
     * Tabs are 28 pixels wide with a 1-pixel gap, so each tab starts at 29 * position and spans
     * the 32 pixels above the panel. For example, position 2 covers x from 58 to 86, bounds
     * included.
     */
    protected boolean isMouseOverTab(ItemCategory category, int mouseX, int mouseY) {
        int idx = category.position;

        int posX = 28 * idx + idx;
        int posY = 0 - 32;

        return mouseX >= posX && mouseX <= posX + 28 && mouseY >= posY && mouseY <= posY + 32;
    }

    public boolean drawTabTooltip(ItemCategory category, int mouseX, int mouseY) {
        int idx = category.position;

        // The tooltip zone is inset by 3 pixels inside the tab. The mouse position here is
        // absolute because isMouseOverArea subtracts the panel origin.
        if (isMouseOverArea(28 * idx + idx + 3, 0 - 32 + 3, 23, 27, mouseX, mouseY)) {
            drawHoveringText(category.name, mouseX, mouseY);
            return true;
        }
        return false;
    }

    /**
     * posX and posY are relative to the panel, while mx and my are absolute. The box is widened by
     * 1 pixel on every side. For example, posX 0 with sizeX 10 accepts relative x from -1 to 10.
     */
    protected boolean isMouseOverArea(int posX, int posY, int sizeX, int sizeY, int mx, int my) {
        mx -= guiLeft;
        my -= guiTop;
        return mx >= posX - 1 && mx < posX + sizeX + 1 && my >= posY - 1 && my < posY + sizeY + 1;
    }

    /**
     * The atlas column is position * 28, and the selected tab's image is 32 pixels further down.
     * The tab is drawn 28 pixels above the panel, shifted by col to give the same 1-pixel gaps
     * that the hit test uses.
     */
    protected void drawTab(ItemCategory itemGroup) {
        boolean mainTab = true;
        boolean selected = this.selectedTab == itemGroup;
        int col = itemGroup.position;

        int initialPositionX = col * 28;
        int initialPositionY = 0;
        int tabPositionX = this.guiLeft + 28 * col;
        int tabPositionY = this.guiTop;
        int iconX = tabPositionX + 6 + col;

        if (selected) {
            initialPositionY += 32;
        }

        if (mainTab) {
            tabPositionY = tabPositionY - 28;
        } else {
            initialPositionY += 64;
            tabPositionY = tabPositionY + this.guiHeight - 4;
        }

        GlState.disableLighting();
        this.drawTexturedModalRect(tabPositionX + col, tabPositionY, initialPositionX, initialPositionY, 28, 32);
        // Raising zLevel to 100 draws the icon in front of the tab. Both z levels are reset to 0
        // afterwards so that later drawing is not affected.
        this.zLevel = 100.0F;
        this.itemRenderer.zLevel = 100.0F;
        int iconY = tabPositionY + 8 + (mainTab ? 1 : -1);
        GlState.enableLighting();
        GlState.enableRescaleNormal();
        ItemStack itemstack = new ItemStack(ItemRegistry.TAB_ICON, 1);
        this.itemRenderer.renderItemIntoGUI(itemstack, iconX, iconY);
        this.itemRenderer.renderItemOverlays(this.fontRenderer, itemstack, iconX, iconY);
        GlState.disableLighting();
        this.itemRenderer.zLevel = 0.0F;
        this.zLevel = 0.0F;
    }

    public void drawTitle() {
        if (selectedTab == null) return;

        GlState.enableBlend();
        this.fontRenderer.drawString(selectedTab.name, this.guiLeft + 8, this.guiTop + 6, 4210752);
    }

    public void drawScrollbar() {
        // Scrollbar
        host.getTextureManager().bindTexture(tabsTexture);
        // The thumb is 15 pixels tall but moves over 112 - 17 = 95 pixels. For example, a
        // scrollPosition of 0.5 places it 47 pixels down. Texture column 244 instead of 232 is
        // used when there is only one page.
        int scrollbarX = guiLeft + 175;
        int scrollbarY = guiTop + 18;
        int barStartY = scrollbarY;
        int barEndY = scrollbarY + 112;
        int scrollRange = barEndY - barStartY - 17;
        int thumbOffset = (int) (scrollRange * scrollPosition);
        this.drawTexturedModalRect(scrollbarX, barStartY + thumbOffset, 232 + (hasMultiplePages() ? 0 : 12), 0, 12, 15);
    }

    /**
     * Button 101 moves back a page and 102 moves forward, with the index kept between 0 and
     * pageCount - 1.
     */
    public void onPageButton(GuiButton button) {
        if (button.id == 101) {
            pageIndex = Math.max(pageIndex - 1, 0);
        } else if (button.id == 102) {
            pageIndex = Math.min(pageIndex + 1, pageCount - DEFAULT_PAGE_OFFSET);
        }
    }

    @Override
    public void handleMouseInput() {
        super.handleMouseInput();

        if (selectedTab == null) return;

        // Nothing happens without wheel movement or with a single page, and the latter also
        // guarantees that steps is at least 1 below.
        int moveY = Mouse.getEventDWheel();
        if (moveY == 0 || !hasMultiplePages()) {
            return;
        }

        // For models, ((size + 4) / 4 - 1) / 2 uses integer division. For example, 20 models give
        // (6 - 1) / 2 = 2, which equals pageCount - 1 for 3 pages. At 9 models it still gives 1.
        int steps = selectedTab.emotionCategory ? pageCount - DEFAULT_PAGE_OFFSET : ((modelItems.size() + 4) / 4 - 1) / 2;

        if (moveY > 0) {
            moveY = 1;
        }

        if (moveY < 0) {
            moveY = -1;
        }

        // Only the sign of the wheel delta is kept. Each notch moves the scroll by 1/steps, and
        // scrolling up moves toward the first page.
        scrollPosition = (float) (scrollPosition - (double) moveY / (double) steps);
        scrollPosition = MathHelper.clamp(scrollPosition, 0, 1);
        updatePageFromScroll();
    }

    public void updatePageFromScroll() {
        // Truncates the value, so with 3 pages a scroll of 0.5 gives page 1, 0.99 still gives page
        // 1, and only 1.0 reaches the last page.
        pageIndex = (int) ((pageCount - DEFAULT_PAGE_OFFSET) * scrollPosition);
    }

    /**
     * Both hovered fields are cleared and recomputed on every frame in drawItems, and
     * mouseReleased reads them to decide what a click hits.
     */
    private EmotionInfo hoveredEmotion;
    private PersonalizedItem hoveredModel;

    private void drawItems(int mouseX, int mouseY, float partialTicks) {
        if (selectedTab == null) return;

        if (selectedTab.emotionCategory) {
            List<EmotionInfo> emotions = emotionItems;

            GlState.disableLighting();
            GlState.disableBlend();
            ItemLighting.disableStandardItemLighting();

            // Emote rows sit 16 pixels apart. The hover box starts 2 pixels lower and is 2 pixels
            // shorter, so with the 1-pixel margin each row accepts y+1 to y+16 and adjacent rows
            // never both register.
            hoveredEmotion = null;

            for (int i = 0; i < EMOTIONS_PER_PAGE; i++) {
                int emotionIndex = i + pageIndex * EMOTIONS_PER_PAGE;
                if (emotions.size() <= emotionIndex) {
                    continue;
                }

                EmotionInfo emotionInfo = emotions.get(emotionIndex);
                boolean owned = context.modelRegistry.isGranted(emotionInfo.uuid);

                int emotionX = guiLeft + 8;
                int emotionY = guiTop + 6 + 11 + i * 16;

                host.getTextureManager().bindTexture(emotionBackgroundTexture);

                float colorR = 1.0F;
                float colorG = 1.0F;
                float colorB = 1.0F;

                // A locked emote gets a green factor of 0.2, and because blue is computed as r*g*b
                // it is dimmed too. A row is full brightness when hovered and 0.6 otherwise.
                if (!owned) {
                    colorG = 0.2F;
                }

                if (isMouseOverArea(emotionX - guiLeft, emotionY - guiTop + 2, EMOTION_ITEM_WIDTH, EMOTION_ITEM_HEIGHT - 2, mouseX, mouseY)) {
                    GlState.color(1.0F * colorR, 1.0F * colorG, 1.0F * colorR * colorG * colorB, 1.0F);
                    hoveredEmotion = emotionInfo;
                } else {
                    GlState.color(0.6F * colorR, 0.6F * colorG, 0.6F * colorR * colorG * colorB, 1.0F);
                }

                DrawUtil.drawScaledCustomSizeModalRect(emotionX, emotionY, 0, 0, EMOTION_ITEM_WIDTH, EMOTION_ITEM_HEIGHT, EMOTION_ITEM_WIDTH, EMOTION_ITEM_HEIGHT, 162, 15);

                GlState.color(1.0F, 1.0F, 1.0F, 1.0F);

                this.fontRenderer.drawStringWithShadow(emotionInfo.name, emotionX + 3, emotionY + 4, Integer.MAX_VALUE);

                // An owned emote shows the name of its bound key. An unowned one shows its
                // formatted price followed by a fixed suffix, right-aligned with 3 pixels of
                // padding.
                String priceText = owned ? P13nManager2.instance.getKeyName(emotionInfo.uuid) : emotionInfo.formatPrice() + " \ud83d";

                int priceTextWidth = this.fontRenderer.getStringWidth(priceText);
                this.fontRenderer.drawStringWithShadow(priceText, emotionX + EMOTION_ITEM_WIDTH - priceTextWidth - 3, emotionY + 4, Integer.MAX_VALUE);
            }

            if (hoveredEmotion != null) {
                boolean owned = context.modelRegistry.isGranted(hoveredEmotion.uuid);

                List<String> tooltipLines = new ArrayList<>();
                tooltipLines.add(hoveredEmotion.name);
                tooltipLines.add(I18n.format("p13n.gui.description.author", hoveredEmotion.contributor));

                if (hoveredEmotion.lore != null && hoveredEmotion.lore.size() != 0) {
                    tooltipLines.add("");
                    tooltipLines.addAll(hoveredEmotion.lore);
                }

                tooltipLines.add("");
                tooltipLines.add("Нажми ПКМ для предпросмотра (Будет видно только тебе)");

                if (!owned) {
                    tooltipLines.add("");
                    tooltipLines.add(I18n.format("p13n.gui.description.buyme", GridRenderUtil.formatPricePair(hoveredEmotion.price, hoveredEmotion.discountPrice == 0 ? null : hoveredEmotion.discountPrice)));
                } else if (P13nManager2.instance.settings.emotionBindings.get(hoveredEmotion.uuid) == null) {
                    tooltipLines.add("Клавиша не назначена, нажми ЛКМ для изменения");
                } else {
                    tooltipLines.add("Нажми на " + P13nManager2.instance.getKeyName(hoveredEmotion.uuid) + " для активации");
                }

                this.drawHoveringText(tooltipLines, mouseX, mouseY);
            }
        } else {
            GlState.disableLighting();
            GlState.disableBlend();
            ItemLighting.disableStandardItemLighting();

            List<PersonalizedItem> models = this.modelItems;

            hoveredModel = null;

            // The grid is drawn in two passes, backgrounds first and then 3D previews, so no
            // background covers a preview from a neighbouring cell.
            GridRenderUtil.drawGrid(guiLeft + 8, guiTop + 6 + 11, MODEL_COLUMNS_SMALL * 2, MODEL_ITEM_WIDTH, MODEL_GRID_GAP, 2, MODEL_ITEM_HEIGHT, MODEL_GRID_GAP, (column, row, x, y, i) -> {
                int modelIndex = i + pageIndex * 8;
                if (models.size() <= modelIndex) {
                    return;
                }

                PersonalizedItem model = models.get(modelIndex);
                boolean isActive = context.modelRegistry.isVisible(model.id);
                boolean owned = context.modelRegistry.isUnlocked(model.id);

                // Active models get red 0.2. Locked inactive models get green 0.2 unless promoted,
                // and promoted locked models get blue 0.2. For example, a locked, inactive,
                // unpromoted model drawn while hovered gets colour (1, 0.2, 0.2).
                float r = isActive ? 0.2F : 1.0F;
                float g = !owned && !isActive ? 0.2F : 1.0F;

                if (model.promoted) {
                    g = 1.0F;
                }

                float b = model.promoted && !owned ? 0.2F : 1.0F;

                if (isMouseOverArea(x - guiLeft, y - guiTop, MODEL_ITEM_WIDTH, MODEL_ITEM_HEIGHT, mouseX, mouseY)) {
                    hoveredModel = model;
                    GlState.color(1.0F * r, 1.0F * g, 1.0F * r * g * b, 1.0F);
                } else {
                    GlState.color(0.6F * r, 0.6F * g, 0.6F * r * g * b, 1.0F);
                }

                host.getTextureManager().bindTexture(itemBackgroundTexture);
                DrawUtil.drawScaledCustomSizeModalRect(x, y, 0, 0, MODEL_ITEM_WIDTH, MODEL_ITEM_HEIGHT, MODEL_ITEM_WIDTH, MODEL_ITEM_HEIGHT, 39, 55);

                GlState.color(1.0F, 1.0F, 1.0F);
            });

            GridRenderUtil.drawGrid(guiLeft + 8, guiTop + 6 + 11, MODEL_COLUMNS_SMALL * 2, MODEL_ITEM_WIDTH, MODEL_GRID_GAP, 2, MODEL_ITEM_HEIGHT, MODEL_GRID_GAP, (column, row, x, y, i) -> {
                int modelIndex = i + pageIndex * 8;
                if (models.size() <= modelIndex) {
                    return;
                }

                PersonalizedItem model = models.get(modelIndex);

                GlState.pushMatrix();

                float zLevel = 50;

                // One full turn every 8 seconds. For example, 2 seconds into the cycle gives 90
                // degrees.
                float angle = (float) (TimeUtil.getSeconds() % 8.0 * 360.0 / 8.0);
                GlState.translate(x + MODEL_ITEM_WIDTH / 2f, y + MODEL_ITEM_HEIGHT / 2f, zLevel);
                GlState.rotate(angle, 0, 1, 0);
                GlState.color(1.0F, 1.0F, 1.0F);

                GlState.disableCull();
                GlState.enableBlend();
                GlState.enableLighting();
                GlState.enableColorMaterial();
                ItemLighting.enableStandardItemLighting();
                GlState.enableRescaleNormal();
                GlState.enableDepth();

                // The event listener renders the preview, and the callback applies this cell's
                // model animation in GUI mode.
                context.eventListener.renderPreview(host.player, PlayerMode.GUI, player -> {
                    model.applyAnimation(PlayerMode.GUI, partialTicks);
                }, partialTicks);

                GlState.disableDepth();
                GlState.disableRescaleNormal();

                ItemLighting.disableStandardItemLighting();

                GlState.disableColorMaterial();
                GlState.disableLighting();
                GlState.disableBlend();
                GlState.enableCull();

                GlState.popMatrix();
            });

            if (hoveredModel != null) {
                boolean owned = context.modelRegistry.isUnlocked(hoveredModel.id);

                List<String> tooltipLines = new ArrayList<>();
                tooltipLines.add(hoveredModel.name);
                tooltipLines.add(I18n.format("p13n.gui.description.author", hoveredModel.group));

                if (hoveredModel.lore != null && hoveredModel.lore.size() != 0) {
                    tooltipLines.add("");
                    tooltipLines.addAll(hoveredModel.lore);
                }

                if (!owned) {
                    tooltipLines.add("");
                    tooltipLines.add(I18n.format("p13n.gui.description.buyme", GridRenderUtil.formatPricePair(hoveredModel.basePrice, hoveredModel.discount == 0 ? null : hoveredModel.discount)));
                }

                this.drawHoveringText(tooltipLines, mouseX, mouseY);
                // Each frame the tracked set is reduced to just the hovered model, or emptied when
                // nothing is hovered.
                context.trackedPlayers.clear();
                context.trackedPlayers.add(hoveredModel.id);
            } else {
                context.trackedPlayers.clear();
            }

            // Restores lighting, depth and blending after the item pass, leaving colour material
            // disabled.
            GlState.enableLighting();
            GlState.enableRescaleNormal();
            GlState.enableDepth();
            GlState.disableColorMaterial();
            GlState.enableBlend();
        }
    }

    public boolean hasMultiplePages() {
        return pageCount > 1;
    }
    /**
     * When this is not null, the next key press binds or unbinds this emote, and drawScreen shows
     * only the hint.
     */
    public EmotionInfo bindingEmotion;

    @Override
    protected void keyTyped(char typedChar, int keyCode) {
        // Escape leaves the binding unchanged, Backspace removes it, and any other key is bound by
        // its code. Each of these ends binding mode.
        if (bindingEmotion != null) {
            if (keyCode != Keyboard.KEY_ESCAPE) {
                if (keyCode == Keyboard.KEY_BACK) {
                    P13nManager2.instance.bindKey(bindingEmotion.uuid, null);
                } else {
                    P13nManager2.instance.bindKey(bindingEmotion.uuid, keyCode);
                }
            }
            bindingEmotion = null;
            return;
        }

        // The search field gets the key first unless the hotkey is enabled. Only keys it does not
        // consume are checked for closing, and a consumed key refilters the list.
        if (EnvKeys.isHotkeyEnabled() || !this.searchField.textboxKeyTyped(typedChar, keyCode)) {
            // Because && binds tighter than ||, Escape always closes the screen, while the
            // configured key closes it only when the hotkey is disabled. Closing waits for the
            // camera transition to finish.
            if (keyCode == Keyboard.KEY_ESCAPE || keyCode == ((SettingsAccessor) host.gameSettings).getSettings().getKeyCode() && !EnvKeys.isHotkeyEnabled()) {
                startTransition(() -> {
                    isOpen = false;
                    context.trackedPlayers.clear();
                    host.displayGuiScreen(null);
                });
            }
        } else {
            updateFilteredItems();
        }
    }

    /**
     * On confirmation it buys the pending item, and it throws if no item id is pending. In both
     * cases it shows this screen again, and the guard in initGui keeps the existing state.
     */
    public void confirmClicked(boolean result, int id) {
        if (result) {
            UUID uuid = Objects.requireNonNull(pendingItemId);
            context.purchase(pendingType, uuid);
        }

        host.displayGuiScreen(this);
    }

    /**
     * The game keeps running while this screen is open.
     */
    public boolean doesGuiPauseGame() {
        return false;
    }
}
