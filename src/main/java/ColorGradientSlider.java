/*
 * A slider over 0 to 1 in 0.01 steps whose track is a horizontal gradient built from a
 * caller-supplied float-to-color function. The thumb is a small square in the color of the current
 * value. setColorFunction must be called before any drawing, since both draw methods call the
 * mapper without a null check.
 */
import it.unimi.dsi.fastutil.floats.Float2IntFunction;

import org.lwjgl.opengl.GL11;

public class ColorGradientSlider extends SliderWidget {
    private Float2IntFunction colorMapper;

    public ColorGradientSlider() {
        super(0, 1f, 0.01f);
    }

    /**
     * Left empty so that no tick marks are drawn over the gradient.
     */
    @Override
    protected void drawTicks() {

    }

    @Override
    protected void drawBackground() {
        final float step = getStep();
        final int width = getWidth();

        Tessellator tessellator = Game.getInstance().tessellator;
        GlState.disableTexture2D();
        GlState.enableBlend();
        // Color uses normal alpha blending, while destination alpha is replaced by the source
        // alpha.
        GlState.blendFuncSeparate(
                SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA,
                SourceFactor.ONE, DestFactor.ZERO
        );
        GlState.shadeModel(GL11.GL_SMOOTH);

        final VertexBuffer buffer = tessellator.getBuffer();
        buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        // Draws one solid quad per step, sampling the mapper at i / width so that track position
        // maps onto 0 to 1; the bound keeps the last quad's right edge at or before width.
        for(float i = 0; i < width - step; i += step) {
            int color = colorMapper.get(i / width);
            final float alpha = 1.0f;
            // The color is unpacked as 0xRRGGBB; any high alpha byte is ignored and alpha is fixed
            // at 1.
            final float red   = (color >> 16 & 255) / 255.0F;
            final float green = (color >>  8 & 255) / 255.0F;
            final float blue  = (color       & 255) / 255.0F;

            buffer.pos(x + i,        y,          0.0D).color(red, green, blue, alpha).endVertex();
            buffer.pos(x + i,        y + height, 0.0D).color(red, green, blue, alpha).endVertex();
            buffer.pos(x + i + step, y + height, 0.0D).color(red, green, blue, alpha).endVertex();
            buffer.pos(x + i + step, y,          0.0D).color(red, green, blue, alpha).endVertex();
        }

        tessellator.draw();

        GlState.shadeModel(GL11.GL_FLAT);
        GlState.disableBlend();
    }

    @Override
    protected void drawThumb(final float offset) {
        int color = colorMapper.get(getValue());
        RenderUtil.drawRect(x + offset + 2.0F, y + 1, 4.0F, 4.0F, color, 0);
    }

    public void setColorFunction(Float2IntFunction colorMapper) {
        this.colorMapper = colorMapper;
    }
}
