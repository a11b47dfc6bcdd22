/*
 * Lists the player's selected items with a footer showing the count and the discounted total, and
 * runs a purchase-style request behind a modal status overlay. Clicking the price label swaps in a
 * shared loading status, calls the subclass's fetchData, and replaces the status with an error or
 * success message when the future completes. While a status is set, attach marks the widget state
 * as full and onAttach draws a dimmed screen, a centered box, an animated sprite and the status
 * text. The status clears itself on the first render after its timeout.
 */
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

public abstract class LoadingPanel extends BaseContext {
    /**
     * Shared by all panels; it never times out, so the overlay stays up until the request
     * completes and replaces it.
     */
    private static final TimedStatus loadingStatus;
    private static final ResourceLocation loadingTexture;
    protected final UuidSelection playerState;
    protected final ScrollableList itemList;
    protected final TextLabel priceLabel;
    protected final OptionSettings catalog;
    /**
     * Null means no overlay. It is set by the price label's action and by the completion callback.
     */
    private TimedStatus status;

    abstract CompletableFuture<TextHolder> fetchData();

    public void setStatus(final TimedStatus status) {
        this.status = status;
    }

    @Override
    public void attach(final WidgetState info) {
        // The overlay flag is raised only while a status exists.
        if (this.status != null) {
            info.setFull(true);
        }
    }

    @Override
    public void onAttach(final WidgetState info) {
        final Game game = Game.getInstance();
        if (this.status != null) {
            // A timed-out status is dropped and nothing is drawn this frame, so the overlay
            // disappears about 1.6 seconds after a result arrives.
            if (this.status.isTimedOut(info.getTimestamp())) {
                this.status = null;
                return;
            }
            GlState.pushMatrix();
            GlState.disableDepth();
            GlState.translate(0.0f, 0.0f, 200.0f);
            final ScaledResolution resolution = game.getScaledResolution();
            // Screen size is divided by the GUI scale so the dim layer covers the whole screen in
            // this widget's coordinate space.
            DrawUtil.drawRect(game.tessellator, 0, 0, (int)(resolution.getScaledWidth() / info.getScale()), (int)(resolution.getScaledHeight() / info.getScale()), RenderUtil.OVERLAY_BACKGROUND);
            final int boxWidth = 66;
            final int boxHeight = 66;
            // Centers the 66x66 box; on a 320-wide scaled screen at scale 1 this gives 160 - 33 =
            // 127.
            final int boxX = (int)(resolution.getScaledWidth() / info.getScale() / 2.0) - boxWidth / 2;
            final int boxY = (int)(resolution.getScaledHeight() / info.getScale() / 2.0) - boxHeight / 2;
            RenderUtil.drawRect(boxX, boxY, boxWidth, boxHeight, RenderUtil.PANEL_COLOR);
            game.getTextureManager().bindTexture(LoadingPanel.loadingTexture);
            GlState.color(1.0f, 1.0f, 1.0f);
            // sprite column is chosen by the status kind, row by the animation frame
            final int frameU = this.status.getKind() * 16;
            final int frameV = this.status.getFrameOffset(info.getTimestamp());
            // Draws a 16x16 texture cell at 32x32 from a 128x128 sheet. The 0.01 inset and 15.98
            // size keep sampling inside the cell so neighbouring frames do not bleed in.
            DrawUtil.drawScaledCustomSizeModalRect(boxX + boxWidth / 2 - 16, boxY + boxHeight / 2 - 16, frameU + 0.01f, frameV + 0.01f, 15.98f, 15.98f, 32, 32, 128.0f, 128.0f);
            final String s = this.status.getText();
            // Centers the text horizontally six pixels below the box.
            game.fontRenderer.drawString(s, boxX + boxWidth / 2 - game.fontRenderer.getStringWidth(s) / 2, boxY + boxHeight + 6, -1);
            GlState.enableDepth();
            GlState.popMatrix();
        }
    }

    abstract String getCountLabel(final int count);

    abstract List<String> getTooltipLines(final int total, final int price);

    @Override
    public void layout(final int offsetX, final int offsetY, final int width, final int height, final WidgetState info) {
        super.layout(offsetX, offsetY, width, height, info);
        final Game game = Game.getInstance();
        // The list starts below an 18-pixel header and a 5-pixel gap.
        final int listY = offsetY + 18 + 5;
        // Each column takes the item width plus a 5-pixel gutter, so the last gutter is subtracted
        // again when the footer is drawn.
        final int listWidth = this.itemList.getColumns() * (this.itemList.getItemWidth() + 5);
        final int listHeight = height - 18 - 5;
        // A zero total is treated as an empty selection, and no footer is drawn.
        final boolean empty = this.playerState.getTotalPrice() == 0;
        if (!empty) {
            // Shortens the list by the 34-pixel footer so its last rows are not hidden under it.
            this.itemList.setExtraHeight(-34);
        }
        this.itemList.layout(offsetX, listY, listWidth, listHeight, info);
        if (!empty) {
            GlState.pushMatrix();
            GlState.translate(0.0f, 0.0f, 128.0f);
            // Dims a 34-pixel strip at the bottom, then draws a 28-pixel panel inside its lower
            // part.
            DrawUtil.drawRect(game.tessellator, offsetX, offsetY + height - 34, offsetX + listWidth - 5, offsetY + height, RenderUtil.OVERLAY_BACKGROUND);
            RenderUtil.drawRect(offsetX, offsetY + height - 28, listWidth - 5, 28.0f, RenderUtil.BACKGROUND, 3);
            final int itemCount = this.playerState.getUuids().size();
            final int discount = this.playerState.getSink().getDiscount();
            final int total = this.playerState.getTotalPrice();
            // Negative discounts count as zero and the result is never negative; a total of 1000
            // with a 15 discount gives round(850.0) = 850.
            final int price = Math.max(0, Math.round(total * (100 - Math.max(0, discount)) / 100.0f));
            game.fontRenderer.drawStringWithShadow(this.getCountLabel(itemCount), offsetX + 9, offsetY + height - 34 + 16, -1);
            this.priceLabel.setText("\ue03b " + NumberFormatter.format(price));
            this.priceLabel.setTooltip(this.getTooltipLines(total, price));
            // The width is measured from the unformatted digits, plus 26 for the icon and padding.
            final int labelWidth = game.fontRenderer.getStringWidth(String.valueOf(price)) + 26;
            // Right-aligns the label 5 pixels inside the panel's right edge.
            this.priceLabel.layout(offsetX - 5 + listWidth - labelWidth - 5, offsetY + height - 23, labelWidth, 18, info);
            if (discount > 0) {
                // original price, struck through
                final String s = "§7§m" + NumberFormatter.format(total);
                final int strikeWidth = game.fontRenderer.getStringWidth(s) + 26;
                // Places the struck-through old price just left of the price label, overlapping by
                // 13 pixels.
                game.fontRenderer.drawStringWithShadow(s, offsetX - 5 + listWidth - strikeWidth - labelWidth + 13, offsetY + height - 23 + 6, -1);
            }
            GlState.popMatrix();
        }
    }

    @Override
    public ScrollableList getContext() {
        return this.itemList;
    }

    public LoadingPanel(final UuidSelection playerState, final OptionSettings catalog, final ScrollableList itemList) {
        this.playerState = playerState;
        this.catalog = catalog;
        this.itemList = itemList;
        // Clicking the label shows the loading overlay at once, before the request is issued.
        this.priceLabel = new TextLabel(() -> {
            this.status = LoadingPanel.loadingStatus;
            this.fetchData().whenComplete((response, throwable) -> {
                if (throwable != null) {
                    String message = "Client Internal Error";
                    // Only a ProjectLoadException wrapped in a CompletionException shows its own
                    // message. Any other failure is printed and shown as a generic internal error.
                    if (throwable instanceof CompletionException && throwable.getCause() instanceof ProjectLoadException) {
                        message = throwable.getCause().getMessage();
                    } else {
                        throwable.printStackTrace();
                    }
                    // Kind 1 picks the second sprite column and marks the message with a
                    // formatting prefix.
                    this.setStatus(new TimedStatus("§c" + message, 1));
                } else {
                    // Kind 2 picks the third sprite column and shows the response text.
                    this.setStatus(new TimedStatus(response.getText(), 2));
                }
                // Runs after both success and failure, so the balance is refreshed either way.
                P13nManager.instance.fetchBalance(true);
            });
        });
        this.priceLabel.setBackgroundColor(RenderUtil.BUTTON_BACKGROUND);
        // The price label is added before the list.
        this.addChild(this.priceLabel);
        this.addChild(this.itemList);
    }

    static {
        // Kind 0 selects the first sprite column for the loading animation.
        loadingStatus = new LoadingStatus("Загрузка", 0);
        loadingTexture = new ResourceLocation("p13n", "textures/gui/load.png");
    }
}
