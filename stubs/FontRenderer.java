// Stand-in of the host (Minecraft 1.8.9 client) class FontRenderer: measures text (6 px a character, 9 px a line) and draws nothing.
import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public final int fontHeight = 9;

    public int getStringWidth(String text) {
        int width = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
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
        return (int) x + this.getStringWidth(text) + (shadow ? 1 : 0);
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
