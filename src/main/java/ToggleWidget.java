import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * A button drawn from a region of a texture: one region while its condition is off and another
 * while it is on, each with a hovered variant. Hidden while disabled.
 */
public class ToggleWidget extends Widget {
    private final ResourceLocation texture;
    private final int textureWidth;
    private final int textureHeight;
    private BooleanSupplier condition = () -> false;
    private Rectangle normalBounds;
    private Rectangle hoverBounds;
    private Rectangle activeBounds;
    private Rectangle activeHoverBounds;

    public ToggleWidget(ResourceLocation texture, int textureWidth, int textureHeight) {
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public void setCondition(BooleanSupplier condition) {
        this.condition = condition;
    }

    public boolean isConditionMet() {
        return condition.getAsBoolean();
    }

    public void setBounds(Rectangle normalBounds, Rectangle hoverBounds, Rectangle activeBounds, Rectangle activeHoverBounds) {
        this.normalBounds = normalBounds;
        this.hoverBounds = hoverBounds;
        this.activeBounds = activeBounds;
        this.activeHoverBounds = activeHoverBounds;
    }

    public void setNormalBounds(Rectangle normalBounds) {
        this.normalBounds = normalBounds;
    }

    public void setHoverBounds(Rectangle hoverBounds) {
        this.hoverBounds = hoverBounds;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = Collections.singletonList(tooltip);
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        if (!enabled)
            return;
        super.layout(x, y, width, height, state);
        Rectangle bounds = isConditionMet() ? (isHovered() ? activeHoverBounds : activeBounds) : (isHovered() ? hoverBounds : normalBounds);
        if (bounds == null)
            return;
        Game.getInstance().getTextureManager().bindTexture(texture);
        GlState.color(1.0F, 1.0F, 1.0F);
        DrawUtil.drawScaledCustomSizeModalRect(x, y, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), width, height, textureWidth, textureHeight);
    }
}
