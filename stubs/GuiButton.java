// Stand-in of the host (Minecraft 1.8.9 client) class GuiButton: a labelled button of a screen.
public class GuiButton extends DrawUtil {
    public final int id;
    public int x, y;
    public int width, height;
    public String displayString;

    public GuiButton(int id, int x, int y, int width, int height, String displayString) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayString = displayString;
    }

    /**
     * Only the bounds are checked here; the host's button also has to be enabled and visible to
     * take a press.
     */
    public boolean mousePressed(int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void drawButton(Game game, int mouseX, int mouseY) {
        boolean hovered = mousePressed(mouseX, mouseY);
        DrawUtil.drawRect(game.tessellator, x, y, x + width, y + height, hovered ? 0xFF606060 : 0xFF404040);
        float textX = x + (width - game.fontRenderer.getStringWidth(displayString)) / 2.0F;
        game.fontRenderer.drawStringWithShadow(displayString, textX, y + (height - game.fontRenderer.fontHeight) / 2.0F, -1);
    }
}
