// Stand-in of the host (Minecraft 1.8.9 client) class GuiYesNo: a question with a confirm and a
// cancel button; the answer goes to the callback.
public class GuiYesNo extends Clipboard {
    private final GuiYesNoCallback callback;
    private final String title;
    private final String message;
    private final String confirmText;
    private final String cancelText;
    private final int id;

    public GuiYesNo(GuiYesNoCallback callback, String title, String message, String confirmText, String cancelText, int id) {
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.id = id;
    }

    @Override
    public void initGui() {
        // the two buttons side by side under the middle of the screen
        buttonList.add(new GuiButton(0, width / 2 - 110, height / 2 + 10, 100, 20, confirmText));
        buttonList.add(new GuiButton(1, width / 2 + 10, height / 2 + 10, 100, 20, cancelText));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        callback.confirmClicked(button.id == 0, id);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        DrawUtil.drawRect(host.tessellator, 0, 0, width, height, 0xC0000000);
        fontRenderer.drawStringWithShadow(title, (width - fontRenderer.getStringWidth(title)) / 2.0F, height / 2 - 40, -1);
        fontRenderer.drawStringWithShadow(message, (width - fontRenderer.getStringWidth(message)) / 2.0F, height / 2 - 20, -1);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
