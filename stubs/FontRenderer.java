// Stand-in of the host (Minecraft 1.8.9 client) class FontRenderer: measures text (6 px a character,
// 9 px a line) and draws it from glyph pages that AWT's monospaced font paints, with the colour codes.
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;

public class FontRenderer {
    private static final String CODES = "0123456789abcdef";
    public final int fontHeight = 9;
    private final Map<Integer, DynamicImageTexture> pages = new HashMap<>();

    public int getStringWidth(String text) {
        int width = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            // Every character counts 6 px here, and a bold code adds nothing; the host's
            // FontRenderer takes each glyph's own width from its font texture and adds one pixel
            // per character of bold text.
            if (text.charAt(i) == '\u00a7') i++; // a formatting code takes no room
            else width += 6;
        }
        return width;
    }

    public String trimStringToWidth(String text, int width) {
        int end = 0;
        while (end < text.length() && this.getStringWidth(text.substring(0, end + 1)) <= width) end++;
        return text.substring(0, end);
    }

    public int drawString(String text, int x, int y, int color) {
        return this.drawString(text, (float) x, (float) y, color, false);
    }

    public int drawStringWithShadow(String text, float x, float y, int color) {
        return this.drawString(text, x, y, color, true);
    }

    public int drawString(String text, float x, float y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) this.drawText(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, true);
        this.drawText(text, x, y, color, false);
        return (int) x + this.getStringWidth(text) + (shadow ? 1 : 0);
    }

    private void drawText(String text, float x, float y, int color, boolean shadow) {
        if (text == null) return;
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        this.setColor(color);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                int code = CODES.indexOf(Character.toLowerCase(text.charAt(++i)));
                if (code >= 0 || Character.toLowerCase(text.charAt(i)) == 'r') this.setColor(code < 0 ? color : shade(code, shadow) | color & 0xFF000000);
                continue;
            }
            GlState.bindTexture(this.page(c >> 8).getGlTextureId());
            float u = (c & 15) / 16F, v = (c >> 4 & 15) / 16F;
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glTexCoord2f(u, v);
            GL11.glVertex2f(x, y);
            GL11.glTexCoord2f(u, v + 9 / 160F);
            GL11.glVertex2f(x, y + 9);
            GL11.glTexCoord2f(u + 6 / 128F, v + 9 / 160F);
            GL11.glVertex2f(x + 6, y + 9);
            GL11.glTexCoord2f(u + 6 / 128F, v);
            GL11.glVertex2f(x + 6, y);
            GL11.glEnd();
            x += 6;
        }
    }

    private void setColor(int color) {
        GL11.glColor4f((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, (color >>> 24) / 255F);
    }

    // The sixteen text colours of the colour codes; a shadow takes a quarter of the brightness.
    private static int shade(int code, boolean shadow) {
        int base = (code >> 3 & 1) * 85;
        int rgb = (base + (code >> 2 & 1) * 170) << 16 | (base + (code >> 1 & 1) * 170) << 8 | base + (code & 1) * 170;
        if (code == 6) rgb = 0xFFAA00;
        return shadow ? (rgb & 0xFCFCFC) >> 2 : rgb;
    }

    // 256 characters in a 16 x 16 grid of 8 x 10 cells.
    private DynamicImageTexture page(int page) {
        return this.pages.computeIfAbsent(page, p -> {
            BufferedImage image = new BufferedImage(128, 160, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
            for (int c = 0; c < 256; c++) g.drawString(String.valueOf((char) (p << 8 | c)), (c & 15) * 8, (c >> 4) * 10 + 8);
            g.dispose();
            DynamicImageTexture texture = new DynamicImageTexture(128, 160);
            texture.updateImage(image);
            return texture;
        });
    }

    public void drawStringInRow(String text, int x, int y, int rowHeight, int color) {
        this.drawString(text, x, y + (rowHeight - this.fontHeight) / 2, color);
    }

    public void drawFittedLine(String text, int x, int y, int width, int color) {
        String line = this.trimStringToWidth(text, width);
        this.drawStringWithShadow(line, x + (width - this.getStringWidth(line)) / 2.0F, y, color);
    }

    public void drawFittedString(String text, int x, int y, int width, int height, int color) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && this.getStringWidth(longer) > width) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        int top = y + (height - lines.size() * this.fontHeight) / 2;
        for (int i = 0; i < lines.size(); i++) this.drawFittedLine(lines.get(i), x, top + i * this.fontHeight, width, color);
    }
}
