/*
 * Subclasses supply the item, its id, the id set it is checked against and the drawing of the item
 * itself. This base class turns those into ownership, the tooltip text and the layered drawing of
 * the card. Ownership is the item's id being among the session's visible ids for the subclass's
 * slot type, and a card that is not owned counts as locked. The tooltip text is built on first use
 * and then cached. layout draws every layer in a fixed order, with later layers painted over
 * earlier ones.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A shop card of one item: the card background, the item drawn by the subclass, the mode's claim
 * panel and the product badge. Hovering shows the item on the preview player with its tooltip.
 */
public abstract class AbstractItemButton extends Widget {
    protected final GuiContext profile;
    /**
     * Cached tooltip lines, filled by getDescription; while null, the next call rebuilds them.
     */
    protected List<String> description;
    private final ClaimPanel slot;
    /**
     * Created lazily on the first interactive layout, so the badge keeps the item returned at that
     * moment.
     */
    private ProductBadge badge;

    public AbstractItemButton(GuiContext profile, ClaimPanel slot) {
        this.profile = profile;
        this.slot = slot;
        this.addChild(slot);
    }

    abstract UuidProvider getSlotType();

    abstract ShopItem getItem();

    public abstract UUID getId();

    /**
     * Draws the item with the origin at the bottom centre of the card.
     */
    abstract void renderLabel();

    protected void renderOverlay() {
    }

    public boolean isOwned() {
        // Looked up again on every call, so a change in the session shows without rebuilding the
        // card.
        return this.profile.getSession().getVisibleIds(this.getSlotType()).contains(this.getId());
    }

    public boolean isLocked() {
        return !this.isOwned();
    }

    public boolean isHighlighted() {
        return false;
    }

    public boolean isInteractive() {
        return true;
    }

    public GuiContext getProfile() {
        return this.profile;
    }

    public ClaimPanel getSlot() {
        return this.slot;
    }

    protected List<String> getDescription() {
        if (this.description == null) {
            // Built once: the buy line reflects the locked state at first use and stays in the
            // text until description is reset to null.
            this.description = this.buildDescription();
        }
        return this.description;
    }

    protected List<String> buildDescription() {
        ShopItem item = this.getItem();
        List<String> text = new ArrayList<>();
        text.add(item.getName());
        if (item.getDescription() != null) {
            // AnimatedTexture returns an empty string rather than null, so its cards always get
            // this line.
            text.add(I18n.format("p13n.gui.description.author", item.getDescription()));
        }
        if (item.getLore() != null && !item.getLore().isEmpty()) {
            text.add("");
            text.addAll(item.getLore());
        }
        if (this.isLocked()) {
            text.add("");
            // A discount price of 0 is passed as null, so for example price 100 with discount 0
            // formats only the 100.
            text.add(I18n.format("p13n.gui.description.buyme", GridRenderUtil.formatPricePair(item.getPrice(), item.getDiscountPrice() == 0 ? null : item.getDiscountPrice())));
        }
        return text;
    }

    @Override
    public void updateTooltip() {
        if (this.isHoverAllowed()) {
            this.profile.setHovered(this.getId(), this.getDescription());
        }
    }

    @Override
    public void onClick(int mouseX, int mouseY, int button) {
        // A card whose slot is not clickable throws the shared CloseSignal instead of playing the
        // click sound.
        if (!this.slot.isClickable()) {
            throw CloseSignal.INSTANCE;
        }
        this.playClickSound();
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        super.layout(x, y, width, height, state);
        RenderUtil.drawRect(x, y, width, height, this.slot.getBackgroundColor(), 3);
        if (this.isHighlighted()) {
            RenderUtil.drawRect(x, y, width, height, RenderUtil.activeOverlay);
        }
        // A hover alpha of zero skips the hover layer entirely.
        int hover = this.alphaAt(state.getTimestamp());
        if (hover != 0) {
            RenderUtil.drawRect(x, y, width, height, hover, 3);
        }
        // The push/pop keeps the translation from leaking into later layers; for example, a
        // 60-wide card at x 10 puts the origin at x 40, 4 pixels above the bottom.
        GlState.pushMatrix();
        GlState.translate(x + width / 2.0f, y + height - 4, 50.0f);
        this.renderLabel();
        GlState.popMatrix();
        // Drawn after the label, so the overlay also covers the item of a locked card.
        if (this.isLocked()) {
            RenderUtil.drawRect(x, y, width, height, RenderUtil.OVERLAY_BACKGROUND, 3);
        }
        // The slot and badge are laid out only on interactive cards, so a non-interactive card
        // never creates a badge.
        if (this.isInteractive()) {
            this.slot.layout(x, y, width, height, state);
            if (this.badge == null) {
                this.badge = new ProductBadge(this.getItem());
            }
            this.badge.layout(x, y, width, height, state);
        }
        this.renderOverlay();
    }
}
