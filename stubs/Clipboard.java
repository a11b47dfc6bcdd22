// Stand-in of the host (Minecraft 1.8.9 client) class GuiScreen: a screen with its size, buttons,
// LWJGL mouse and keyboard input, tooltips and the system clipboard.
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Clipboard extends DrawUtil {
    public Game host;
    public int width;
    public int height;
    public FontRenderer fontRenderer;
    public RenderItem itemRenderer;
    protected List<GuiButton> buttonList = new ArrayList<>();

    public static void setClipboardString(String text) {
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        } catch (Exception ignored) {
            // no system clipboard (headless)
        }
    }

    public void setWorldAndResolution(Game game, int width, int height) {
        this.host = game;
        // The host's GuiScreen takes the game's shared RenderItem here; this stub builds a new one
        // on each call.
        this.itemRenderer = new RenderItem(game);
        this.fontRenderer = game.fontRenderer;
        this.width = width;
        this.height = height;
        this.buttonList.clear();
        this.initGui();
    }

    public void initGui() {
    }

    public void updateScreen() {
    }

    public void onGuiClosed() {
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : buttonList) {
            button.drawButton(host, mouseX, mouseY);
        }
    }

    public boolean doesGuiPauseGame() {
        return true;
    }

    // Escape closes the screen.
    protected void keyTyped(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // The host also gives focus back to the game when no screen follows; this stub only
            // closes the screen.
            host.displayGuiScreen(null);
        }
    }

    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton == 0) {
            for (GuiButton button : new ArrayList<>(buttonList)) {
                if (button.mousePressed(mouseX, mouseY)) {
                    // Unlike the host, no click sound plays and the pressed button is not kept for
                    // mouseReleased.
                    actionPerformed(button);
                }
            }
        }
    }

    protected void mouseReleased(int mouseX, int mouseY, int state) {
    }

    protected void actionPerformed(GuiButton button) {
    }

    public void handleInput() {
        if (Mouse.isCreated()) {
            while (Mouse.next()) {
                handleMouseInput();
            }
        }
        if (Keyboard.isCreated()) {
            while (Keyboard.next()) {
                handleKeyboardInput();
            }
        }
    }

    public void handleMouseInput() {
        int mouseX = Mouse.getEventX() * width / host.displayWidth;
        int mouseY = height - Mouse.getEventY() * height / host.displayHeight - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            mouseClicked(mouseX, mouseY, button);
        } else if (button != -1) {
            // The host also reports drags through mouseClickMove; this stub has no drag events.
            mouseReleased(mouseX, mouseY, button);
        }
    }

    public void handleKeyboardInput() {
        if (Keyboard.getEventKeyState()) {
            keyTyped(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    public void drawHoveringText(String text, int x, int y) {
        drawHoveringText(Collections.singletonList(text), x, y);
    }

    // A dark box with a thin light frame to the lower right of the mouse, moved left or up where
    // it would leave the screen; one line per 10 pixels.
    public void drawHoveringText(List<String> textLines, int x, int y) {
        if (textLines.isEmpty()) {
            return;
        }
        int boxWidth = 0;
        for (String line : textLines) {
            boxWidth = Math.max(boxWidth, fontRenderer.getStringWidth(line));
        }
        boxWidth += 6;
        int boxHeight = textLines.size() * 10 + 4;
        int left = x + 10 + boxWidth > width ? Math.max(0, x - 4 - boxWidth) : x + 10;
        int top = y + boxHeight > height ? Math.max(0, height - boxHeight) : y;
        GlState.disableLighting();
        GlState.disableDepth();
        DrawUtil.drawRect(host.tessellator, left - 1, top - 1, left + boxWidth + 1, top + boxHeight + 1, 0xFF8080A0);
        DrawUtil.drawRect(host.tessellator, left, top, left + boxWidth, top + boxHeight, 0xF0181820);
        for (int i = 0; i < textLines.size(); i++) {
            fontRenderer.drawStringWithShadow(textLines.get(i), left + 3, top + 3 + i * 10, -1);
        }
        GlState.enableDepth();
    }
}
