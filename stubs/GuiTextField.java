// Stand-in of the host (Minecraft 1.8.9 client) class GuiTextField: a one-line text box with a
// cursor, selection, scrolling and keyboard editing.
import org.lwjgl.input.Keyboard;

/**
 * Unlike the host class, this stub has no mouseClicked and no enabled state. Clicks never move the
 * cursor or change focus, canLoseFocus is stored but nothing reads it, and no disabled text colour
 * exists.
 */
public class GuiTextField {
    public int x, y;
    private int width, height;
    private final FontRenderer fontRenderer;
    private final Tessellator tessellator;
    private String text = "";
    private int maxStringLength = 32;
    private int cursorCounter;
    private int cursorPosition;
    private int selectionEnd;
    private int lineScrollOffset;
    private boolean enableBackgroundDrawing = true;
    private boolean canLoseFocus = true;
    private boolean focused;
    private boolean visible = true;
    private int textColor = 0xE0E0E0;

    public GuiTextField(int id, FontRenderer fontRenderer, Tessellator tessellator, int x, int y, int width, int height) {
        this.fontRenderer = fontRenderer;
        this.tessellator = tessellator;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void updateCursorCounter() {
        cursorCounter++;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text.length() > maxStringLength ? text.substring(0, maxStringLength) : text;
        setCursorPosition(this.text.length());
    }

    private String getSelectedText() {
        return text.substring(Math.min(cursorPosition, selectionEnd), Math.max(cursorPosition, selectionEnd));
    }

    private void writeText(String input) {
        StringBuilder allowed = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (c != '\u00a7' && c >= ' ' && c != 127) {
                allowed.append(c);
            }
        }
        int start = Math.min(cursorPosition, selectionEnd);
        int end = Math.max(cursorPosition, selectionEnd);
        int room = maxStringLength - text.length() + (end - start);
        String insert = allowed.length() > room ? allowed.substring(0, room) : allowed.toString();
        text = text.substring(0, start) + insert + text.substring(end);
        setCursorPosition(start + insert.length());
    }

    private void deleteFromCursor(int amount) {
        if (selectionEnd != cursorPosition) {
            writeText("");
            return;
        }
        int start = Math.max(0, Math.min(cursorPosition, cursorPosition + amount));
        int end = Math.min(text.length(), Math.max(cursorPosition, cursorPosition + amount));
        text = text.substring(0, start) + text.substring(end);
        setCursorPosition(start);
    }

    private void setCursorPosition(int position) {
        cursorPosition = Math.max(0, Math.min(text.length(), position));
        setSelectionPos(cursorPosition);
    }

    // Moves the selection end and scrolls so that it stays inside the visible part of the box.
    private void setSelectionPos(int position) {
        selectionEnd = Math.max(0, Math.min(text.length(), position));
        if (selectionEnd < lineScrollOffset) {
            lineScrollOffset = selectionEnd;
        }
        while (lineScrollOffset < selectionEnd && fontRenderer.getStringWidth(text.substring(lineScrollOffset, selectionEnd)) > getWidth()) {
            lineScrollOffset++;
        }
        lineScrollOffset = Math.min(lineScrollOffset, text.length());
    }

    // Keys of a focused box: Ctrl+A/C/V/X, Backspace, Delete, Home, End, arrows (Shift selects), text.
    public boolean textboxKeyTyped(char typedChar, int keyCode) {
        if (!focused) {
            return false;
        }
        boolean keyboard = Keyboard.isCreated();
        boolean shift = keyboard && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
        // Only the Control keys count here. The host's isCtrlKeyDown uses the Command keys on
        // macOS, and the host also moves and deletes word by word with Ctrl plus arrows, Backspace
        // or Delete.
        boolean control = keyboard && (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL));
        if (control && keyCode == Keyboard.KEY_A) {
            cursorPosition = text.length();
            setSelectionPos(0);
        } else if (control && keyCode == Keyboard.KEY_C) {
            Clipboard.setClipboardString(getSelectedText());
        } else if (control && keyCode == Keyboard.KEY_X) {
            Clipboard.setClipboardString(getSelectedText());
            writeText("");
        } else if (control && keyCode == Keyboard.KEY_V) {
            try {
                writeText((String) java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
            } catch (Exception ignored) {
                // no system clipboard or no text on it
            }
        } else if (keyCode == Keyboard.KEY_BACK) {
            deleteFromCursor(-1);
        } else if (keyCode == Keyboard.KEY_DELETE) {
            deleteFromCursor(1);
        } else if (keyCode == Keyboard.KEY_HOME || keyCode == Keyboard.KEY_END || keyCode == Keyboard.KEY_LEFT || keyCode == Keyboard.KEY_RIGHT) {
            int target = keyCode == Keyboard.KEY_HOME ? 0 : keyCode == Keyboard.KEY_END ? text.length()
                    : (shift ? selectionEnd : cursorPosition) + (keyCode == Keyboard.KEY_LEFT ? -1 : 1);
            if (shift) {
                setSelectionPos(target);
            } else {
                setCursorPosition(target);
            }
        } else if (typedChar != '\u00a7' && typedChar >= ' ' && typedChar != 127) {
            writeText(Character.toString(typedChar));
        } else {
            return false;
        }
        return true;
    }

    public void drawTextBox() {
        if (!visible) {
            return;
        }
        if (enableBackgroundDrawing) {
            DrawUtil.drawRect(tessellator, x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            DrawUtil.drawRect(tessellator, x, y, x + width, y + height, 0xFF000000);
        }
        int textX = enableBackgroundDrawing ? x + 4 : x;
        int textY = enableBackgroundDrawing ? y + (height - 8) / 2 : y;
        String visibleText = fontRenderer.trimStringToWidth(text.substring(lineScrollOffset), getWidth());
        int cursor = cursorPosition - lineScrollOffset;
        fontRenderer.drawStringWithShadow(visibleText, textX, textY, textColor);
        // This stub draws no selection highlight and always draws the cursor as a bar. The host
        // shades the selected text and draws an underscore when the cursor sits at the end of text
        // shorter than the limit.
        if (focused && cursorCounter / 6 % 2 == 0 && cursor >= 0 && cursor <= visibleText.length()) {
            int cursorX = textX + fontRenderer.getStringWidth(visibleText.substring(0, cursor));
            DrawUtil.drawRect(tessellator, cursorX, textY - 1, cursorX + 1, textY + 1 + fontRenderer.fontHeight, 0xFFD0D0D0);
        }
    }

    private int getWidth() {
        return enableBackgroundDrawing ? width - 8 : width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxStringLength(int length) {
        maxStringLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
    }

    public int getMaxStringLength() {
        return maxStringLength;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }

    public int getLineScrollOffset() {
        return lineScrollOffset;
    }

    public int getCursorCounter() {
        return cursorCounter;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        if (focused && !this.focused) {
            cursorCounter = 0;
        }
        this.focused = focused;
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public void setEnableBackgroundDrawing(boolean enableBackgroundDrawing) {
        this.enableBackgroundDrawing = enableBackgroundDrawing;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
