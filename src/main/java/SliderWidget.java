/*
 * Draws a horizontal slider whose value is clamped to the range from min to max. A click on the
 * thumb, or anywhere on the track, starts a drag, and the value is recomputed on each layout pass
 * while dragging. Every setValue call runs the callback.
 */
import lombok.Getter;

public class SliderWidget extends Widget {
    private static final int THUMB_WIDTH = 8;
    private final float min, max, step;
    private float value;
    private boolean dragging;

    @Getter
    private Runnable callback;

    public SliderWidget(float min, float max, float step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        super.mouseClicked(mouseX, mouseY, mouseButton);
        float thumbOffset = getThumbOffset();
        // Hit test on the square thumb, THUMB_WIDTH on each side and centred vertically; a click
        // elsewhere on the track first jumps the value to the mouse position.
        if (RenderUtil.isHovered(mouseX, mouseY, (int) (x + thumbOffset), y + height / 2 - THUMB_WIDTH / 2, THUMB_WIDTH, THUMB_WIDTH, scale))
            dragging = true;
        else if (isHovered()) {
            setValueFromMouse(mouseX);
            dragging = true;
        }
    }

    @Override
    public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
        super.mouseReleased(mouseX, mouseY, mouseButton);
        if (dragging) {
            dragging = false;
        }
    }

    /**
     * Determines the thumb offset relative to the left edge of the slider.
     */
    public float getThumbOffset() {
        // The thumb travels over width minus its own width; with min 0, max 10, width 108 and
        // value 5 this gives 100 / 10 * 5 = 50.
        return (width - THUMB_WIDTH) / (max - min) * (value - min);
    }

    public void setValueFromMouse(int mouseX) {
        // The mouse is unscaled, made relative to x and turned into a fraction of the range, and
        // the step count is truncated toward zero. With x 20, width 100, range 0 to 10, step 1 and
        // mouseX 57, 3.7 steps becomes 3 and the value becomes 3.
        int steps = (int) (((mouseX / scale - x) / width * (max - min)) / this.step);
        setValue(min + steps * this.step);
    }

    protected void drawBackground() {
        RenderUtil.drawRect(x, y, width, height, RenderUtil.HOVER_BACKGROUND);
    }

    protected void drawTicks() {
        for (int i = 1; i <= width / 16; i++) {
            RenderUtil.drawRect(x + i * 15, y, 2, height, RenderUtil.TEXT_COLOR, 0);
        }
    }

    protected void drawThumb(float thumbX) {
        RenderUtil.drawRect(x + thumbX + 2, y + 1, 4, 4, RenderUtil.TEXT_COLOR, 0);
    }

    @Override
    public void layout(int parentX, int parentY, int parentWidth, int parentHeight, WidgetState state) {
        super.layout(parentX, parentY, parentWidth, parentHeight, state);
        drawBackground();
        drawTicks();
        // Each update during a drag goes through setValue, so the callback runs on every layout
        // pass until release.
        if (dragging) {
            setValueFromMouse(this.parentWidth);
        }

        float thumbX = getThumbOffset();
        RenderUtil.drawRect(parentX + thumbX, parentY - 1, THUMB_WIDTH, THUMB_WIDTH, RenderUtil.BUTTON_BACKGROUND, 0);
        drawThumb(thumbX);
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setValue(float value) {
        // The callback runs even when clamping leaves the value unchanged.
        this.value = MathHelper.clamp(value, min, max);
        if (callback != null)
            callback.run();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getStep() {
        return step;
    }

    public float getValue() {
        return value;
    }
}
