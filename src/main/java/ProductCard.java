/**
 * A non-clickable product card with a translucent red background. Its member ids are the entries
 * the settings make visible for the product. Layout draws the price for the given currency rate at
 * the bottom-left, places a 20x20 buy button in the bottom-right corner, and then lays out the
 * optional handler over the whole card. The buy button shows whether the selection holds the
 * product id, and clicking it toggles that id only when the member ids include the product id.
 */
public class ProductCard extends ClaimPanel {
    private final ShopItem product;
    private final RotatingIndicator buyButton;
    private final float currencyRate;

    @Override
    public int getBackgroundColor() {
        return RenderUtil.rgba(160, 29, 40, 71);
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void layout(final int offsetX, final int offsetY, final int width, final int height, final WidgetState info) {
        super.layout(offsetX, offsetY, width, height, info);
        final int price = this.product.getPriceForMultiplier(this.currencyRate);
        final FontRenderer font = Game.getInstance().fontRenderer;
        GlState.pushMatrix();
        GlState.translate(offsetX + 4, offsetY + height - font.fontHeight - 5, 110.0f);
        font.drawStringWithShadow("\ue03b" + price + "\ue0f1", 1.0f, 1.0f, -1);
        GlState.popMatrix();
        this.buyButton.layout(offsetX + width - 20, offsetY + height - 20, 20, 20, info);
        if (this.handler != null) {
            this.handler.layout(offsetX, offsetY, width, height, info);
        }
    }

    public RotatingIndicator getBuyButton() {
        return this.buyButton;
    }

    public ProductCard(final OptionSettings settings, final ShopItem product, final UuidSelection selection, final float currencyRate) {
        this.product = product;
        this.currencyRate = currencyRate;
        this.setMemberIds(settings.getVisibleIds(product.getEntries()));
        this.buyButton = new RotatingIndicator(() -> selection.containsUuid(product.getId()), 0, 45);
        this.buyButton.setCallback(() -> {
            if (this.getMemberIds().contains(product.getId())) {
                selection.toggleUuid(product.getId());
            }
        });
        this.addChild(this.buyButton);
    }
}
