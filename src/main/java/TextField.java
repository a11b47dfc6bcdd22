/*
 * Wraps a GuiTextField in a widget that draws it by hand. On each layout pass it positions the
 * inner field and paints the background and an optional fading border. It then draws the visible
 * text, or the hint, along with a grey completion suggestion, the suffix, a blinking cursor and
 * the selection highlight. Key and mouse events go to the inner field, and update advances its
 * cursor counter.
 */
import org.lwjgl.opengl.GL11;

public class TextField extends Widget {
    protected final String hint, suffix;
    protected final GuiTextField textField;
    protected Runnable onChange;
    protected String suggestion = "";
    protected int backgroundColor = RenderUtil.BACKGROUND;
    protected int borderColor = RenderUtil.rgba(169, 25, 37, 71);
    private long cursorBlinkTime;

    public TextField(String hint, String suffix) {
        this.hint = hint;
        this.suffix = suffix;
        Game game = Game.getInstance();
        textField = new GuiTextField(0, game.fontRenderer, game.tessellator, 0, 0, 0, 0);
    }

    public String getText() {
        return textField.getText();
    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        super.mouseClicked(mouseX, mouseY, mouseButton);
        textField.setFocused(isHovered());
    }

    @Override
    public void keyTyped(char typedChar, int keyCode) {
        if (textField.textboxKeyTyped(typedChar, keyCode)) {
            if (onChange != null)
                onChange.run();
        }
    }

    @Override
    public void update() {
        textField.updateCursorCounter();
    }

    public void flashBorder() {
        // The same 1200 offset is passed to computeFade in layout, which draws the border overlay
        // only while it returns a positive colour.
        this.cursorBlinkTime = screen.getTimestamp() + 1200;
    }

    @Override
    public void layout(int parentX, int parentY, int parentWidth, int parentHeight, WidgetState state) {
        super.layout(parentX, parentY, parentWidth, parentHeight, state);
        RenderUtil.drawRect(parentX, parentY, parentWidth, parentHeight, backgroundColor);
        int fadeColor = computeFade(cursorBlinkTime, state.getTimestamp(), 1200, borderColor);
        if (fadeColor > 0)
            RenderUtil.drawRect(parentX, parentY, parentWidth, parentHeight, fadeColor);

        // Eight pixels are held back, so the inner field and the trimmed display text are narrower
        // than the background.
        parentWidth -= 8;
        Game game = Game.getInstance();
        FontRenderer fontRenderer = game.fontRenderer;
        Tessellator tessellator = game.tessellator;
        GlState.pushMatrix();
        textField.x = parentX;
        textField.y = parentY;
        textField.setWidth(parentWidth);
        textField.setHeight(parentHeight);
        String text = textField.getText();
        boolean isHint = text.isEmpty() && !textField.isFocused();
        if (isHint)
            text = hint;

        // Cursor and selection end are made relative to the horizontal scroll offset, so they
        // index into the visible display string.
        int cursor = textField.getCursorPosition() - textField.getLineScrollOffset();
        int selectionEnd = textField.getSelectionEnd() - textField.getLineScrollOffset();

        String display = fontRenderer.trimStringToWidth(text.substring(textField.getLineScrollOffset()), parentWidth);
        boolean cursorInWindow = cursor >= 0 && cursor <= display.length();
        // While the field is focused, the cursor shows for six counts and hides for six of the
        // counter that update() advances, and only when it lies inside the visible window.
        boolean drawCursor = textField.isFocused() && textField.getCursorCounter() / 6 % 2 == 0 && cursorInWindow;
        int j1 = parentX + 7;
        float initialDisplayPos = parentY + parentHeight / 2.0f - (float) fontRenderer.fontHeight / 2.0F + 1;
        int l1 = j1;
        // Clamping keeps the later display.substring(0, selectionEnd) within bounds when the
        // selection runs past the trimmed window.
        if (selectionEnd > display.length()) {
            selectionEnd = display.length();
        }

        if (!display.isEmpty()) {
            String s1 = cursorInWindow ? display.substring(0, cursor) : display;

            // The grey suggestion is drawn past the text before the cursor; with "he" typed and
            // suggestion "hello", "llo" starts at the width of "he". This works when the
            // suggestion begins with the typed text.
            if (s1.length() < suggestion.length()) {
                int length = s1.length();
                String toDraw = suggestion.substring(length);
                fontRenderer.drawString(toDraw, j1 + fontRenderer.getStringWidth(s1), initialDisplayPos, RenderUtil.rgba(112, 112, 112, 255), false);
            }
            l1 = fontRenderer.drawStringWithShadow(s1, j1, initialDisplayPos, -1);
        }

        // A thin vertical bar marks a cursor inside the text or a full field; otherwise an
        // underscore is drawn after the last character.
        boolean cursorInsideText = textField.getCursorPosition() < text.length() || text.length() >= textField.getMaxStringLength();
        int cursorX = l1;

        if (cursorInWindow && cursorInsideText) {
            // Stepping one pixel left lets the bar and any text after the cursor sit tight against
            // the text before it.
            cursorX = l1 - 1;
            l1--;
        }

        if (!display.isEmpty() && cursorInWindow && cursor < display.length()) {
            fontRenderer.drawString(display.substring(cursor), l1, initialDisplayPos, isHint ? RenderUtil.rgba(112, 112, 112, 255) : -1, false);
        }
        // The suffix is right-aligned to the widget's own x and width, with six pixels of padding,
        // not to the reduced parentWidth.
        fontRenderer.drawString(suffix, this.x + width - fontRenderer.getStringWidth(suffix) - 6, initialDisplayPos, -1, false);

        if (drawCursor) {
            if (cursorInsideText) {
                DrawUtil.drawRect(tessellator, cursorX, (int) (initialDisplayPos - 1), cursorX + 1, (int) (initialDisplayPos + 1 + fontRenderer.fontHeight), -3092272);
            } else {
                fontRenderer.drawString("_", cursorX, (int) initialDisplayPos, -1);
            }
        }

        // The highlight runs from the cursor's x to the pixel width of the display text up to the
        // clamped selection end.
        if (selectionEnd != cursor) {
            int x = cursorX;
            int y = (int) (initialDisplayPos - 1);
            int k1 = j1 + fontRenderer.getStringWidth(display.substring(0, selectionEnd)) - 1;
            int k2 = (int) (initialDisplayPos + 1 + fontRenderer.fontHeight);
            drawSelectionBox(tessellator, x, y, k1, k2);
        }

        GlState.popMatrix();
    }

    public void drawSelectionBox(Tessellator tessellator, int startX, int startY, int endX, int endY) {
        // Swapping puts the larger value in start on both axes, so the quad vertices come out in
        // the same order whichever way the selection was made.
        if (startX < endX) {
            int i = startX;
            startX = endX;
            endX = i;
        }

        if (startY < endY) {
            int j = startY;
            startY = endY;
            endY = j;
        }

        VertexBuffer worldrenderer = tessellator.getBuffer();
        GlState.color(0.0F, 0.0F, 255.0F, 255.0F);
        GlState.disableTexture2D();
        // The OR_REVERSE colour logic op with textures off inverts what is under the quad, and
        // both states are restored after drawing.
        GlState.enableColorLogic();
        GlState.colorLogicOp(LogicOp.OR_REVERSE);
        worldrenderer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION);
        worldrenderer.pos(startX, endY, 0.0D).endVertex();
        worldrenderer.pos(endX, endY, 0.0D).endVertex();
        worldrenderer.pos(endX, startY, 0.0D).endVertex();
        worldrenderer.pos(startX, startY, 0.0D).endVertex();
        tessellator.draw();
        GlState.disableColorLogic();
        GlState.enableTexture2D();
    }

    public GuiTextField getTextField() {
        return textField;
    }

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
