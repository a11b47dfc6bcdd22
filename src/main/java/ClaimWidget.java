/**
 * The claim panel of the shop modes that buy: an item not owned shows its price and a +/x toggle
 * that puts it into the cart or takes it out; the price is less the mode's discount (per cent).
 */
public class ClaimWidget extends ClaimPanel {
    private final ShopItem product;
    private final RotatingIndicator button;
    private final int discount;

    public ClaimWidget(ShopItem product, UuidSelection selection) {
        this.product = product;
        this.discount = selection.getSink().getDiscount();
        this.button = new RotatingIndicator(() -> selection.containsUuid(product.getId()), 45, 0);
        this.button.setCallback(() -> {
            if (!this.getMemberIds().contains(product.getId())) {
                selection.toggleUuid(product.getId());
            }
        });
        this.addChild(this.button);
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        super.layout(x, y, width, height, state);
        if (!this.getMemberIds().contains(this.product.getId())) {
            FontRenderer font = Game.getInstance().fontRenderer;
            GlState.pushMatrix();
            GlState.translate(x + 4, y + height - font.fontHeight - 5, 110.0f);
            font.drawStringWithShadow("\ue03b" + this.product.getDiscountedPrice(this.discount), 1.0f, 1.0f, -1);
            GlState.popMatrix();
            this.button.layout(x + width - 20, y + height - 20, 20, 20, state);
        }
        if (this.handler != null) {
            this.handler.layout(x, y, width, height, state);
        }
    }

    public Widget getButton() {
        return this.button;
    }
}
