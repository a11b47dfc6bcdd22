/*
 * A modal text-input dialog: a text field with completions, a confirm label and a cancel label,
 * drawn centered over a full-size dimming overlay. Subclasses supply drawContent for the panel
 * text and onSubmit for the entered value; submit runs from the confirm label or the Enter key.
 * The submitted flag and cooldownEnd gate submit together, so one onSubmit runs and further ones
 * wait until setCooldown (or re-enabling) clears the flag and its time has passed. clearInput
 * disables the dialog and empties the field.
 */
import org.lwjgl.input.Keyboard;

public abstract class AbstractInputDialog extends Widget {
    protected final TextField textField;
    private final TextLabel confirmButton;
    private final TextLabel cancelButton;
    private boolean submitted = false;
    private long cooldownEnd = 0;

    public AbstractInputDialog(String prompt) {
        textField = new AutoCompleteTextField(prompt, "");
        confirmButton = new TextLabel("Выбрать", this::submit);
        confirmButton.setBackgroundColor(RenderUtil.rgba(41, 102, 189, 255));
        confirmButton.setFadeSpeed(RenderUtil.rgba(74, 140, 236, 255));
        cancelButton = new TextLabel("Отмена", this::clearInput);
        cancelButton.setBackgroundColor(RenderUtil.rgba(160, 29, 40, 255));
        cancelButton.setFadeSpeed(RenderUtil.rgba(231, 61, 75, 255));
        setDepth(500);
        addChild(textField);
        addChild(confirmButton);
        addChild(cancelButton);
    }

    @Override
    public boolean isHoverAllowed() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            textField.getTextField().setFocused(true);
            submitted = false;
        }
    }

    protected abstract void onSubmit(String value);

    private void submit() {
        // submitted stays true after a call until setCooldown or setEnabled(true) resets it, so
        // repeated Enter presses or clicks while a request is pending do nothing.
        if (!submitted && screen.getTimestamp() >= cooldownEnd) {
            submitted = true;
            onSubmit(textField.getText());
        }
    }

    protected void setCooldown(int timeMs) {
        submitted = false;
        // For example, setCooldown(1200) at timestamp 5000 blocks submit until the timestamp
        // reaches 6200.
        cooldownEnd = screen.getTimestamp() + timeMs;
    }

    protected void clearInput() {
        // Assigns the field directly instead of calling setEnabled, so focus and the submitted
        // flag are left as they are.
        enabled = false;
        textField.getTextField().setText("");
    }

    protected void showError() {
        textField.flashBorder();
    }

    @Override
    public void setCompletions(String... values) {
        super.setCompletions(values);
        textField.setCompletions(values);
    }

    @Override
    public void keyTyped(char character, int key) {
        if (!enabled) return;
        // The parent handles the key first, so the text field still receives Enter before the
        // dialog submits.
        super.keyTyped(character, key);
        if (key == Keyboard.KEY_RETURN) {
            submit();
        }
    }

    @Override
    public void attach(WidgetState state) {
        super.attach(state);
        if (!enabled) return;
        state.setProgress(300);
    }

    protected abstract void drawContent(int x, int y);

    @Override
    public void layout(int x, int y, int width, int height, final WidgetState state) {
        super.layout(x, y, width, height, state);
        if (!enabled) return;

        DrawUtil.drawRect(Game.getInstance().tessellator, 0, 0, width, height, RenderUtil.OVERLAY_COLOR);

        final int panelWidth = 192;
        final int panelHeight = 110;
        // Centers the panel in scaled units: width 800 at scale 2 gives 800 / 2 / 2 - 96 = 104.
        final int dx = (int) (width / scale / 2.0 - panelWidth / 2);
        final int dy = (int) (height / scale / 2.0 - panelHeight / 2);
        RenderUtil.drawRect(dx, dy, panelWidth, panelHeight, RenderUtil.PANEL_COLOR, 3);

        drawContent(dx, dy);

        // The field sits 52 units and the buttons 26 units above the panel bottom; confirm spans 7
        // to 128 and cancel 135 to 185 inside the 192-wide panel.
        textField.layout(dx + 6, dy + panelHeight - 52, 179, 19, state);
        confirmButton.layout(dx + 7, dy + panelHeight - 26, 121, 19, state);
        cancelButton.layout(dx + 135, dy + panelHeight - 26, 50, 19, state);
    }
}
