// Stand-in of the host (Minecraft 1.8.9 client) class RenderItem: draws an item's icon in a screen
// (its texture, blank where there is none) and the stack size over it.
public class RenderItem {
    public float zLevel;
    private final Game game;

    public RenderItem(Game game) {
        this.game = game;
    }

    public void renderItemIntoGUI(ItemStack stack, int x, int y) {
        game.getTextureManager().bindTexture(new ResourceLocation("minecraft", "textures/items/" + stack.getName() + ".png"));
        GlState.pushMatrix();
        GlState.translate(0.0F, 0.0F, zLevel);
        DrawUtil.drawTexturedRect(game.tessellator, x, y, 0, 0, 16, 16, 16, 16);
        GlState.popMatrix();
    }

    public void renderItemOverlays(FontRenderer fontRenderer, ItemStack stack, int x, int y) {
        // the count at the lower right corner of the 16 x 16 icon, for more than one
        if (stack.count > 1) {
            String count = String.valueOf(stack.count);
            fontRenderer.drawStringWithShadow(count, x + 17 - fontRenderer.getStringWidth(count), y + 16 - fontRenderer.fontHeight, -1);
        }
    }
}
