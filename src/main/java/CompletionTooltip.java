import java.util.ArrayList;
import java.util.List;

/**
 * The guide tour overlay: while steps are left it dims the screen around the widget of the current
 * step and explains it; a click moves to the next step. Other widgets get no hover or clicks then.
 */
public class CompletionTooltip extends Widget {
    private static final int PANEL_WIDTH = 170;
    private CompletionCursor cursor;

    public CompletionTooltip() {
        this.setDepths(500);
    }

    public void setContext(CompletionCursor cursor) {
        this.cursor = cursor;
    }

    private boolean isActive() {
        return this.cursor != null && this.cursor.getCurrent() != null;
    }

    @Override
    public void attach(WidgetState state) {
        if (this.isActive()) {
            state.setProgress(400);
        }
    }

    @Override
    public void onClick(int mouseX, int mouseY, int button) {
        if (this.isActive()) {
            this.playClickSound();
            this.cursor.next();
            throw CloseSignal.INSTANCE;
        }
    }

    @Override
    public void layout(int x, int y, int width, int height, WidgetState state) {
        if (!this.isActive()) {
            return;
        }
        int screenWidth = (int) (width / state.getScale());
        int screenHeight = (int) (height / state.getScale());
        super.layout(x, y, screenWidth, screenHeight, state);
        CompletionEntry entry = this.cursor.getCurrent();
        Widget target = entry.getTarget();
        if (target != null && !target.isVisible()) {
            target = null;
        }
        int panelX = screenWidth / 2 - PANEL_WIDTH / 2;
        int panelY = screenHeight / 2;
        if (target != null) {
            int tx = target.getX() - 2;
            int ty = target.getY() - 2;
            int tw = target.getWidth() + 4;
            int th = target.getHeight() + 4;
            RenderUtil.drawRect(0, 0, screenWidth, ty, RenderUtil.OVERLAY_BACKGROUND, 0);
            RenderUtil.drawRect(0, ty + th, screenWidth, screenHeight - ty - th, RenderUtil.OVERLAY_BACKGROUND, 0);
            RenderUtil.drawRect(0, ty, tx, th, RenderUtil.OVERLAY_BACKGROUND, 0);
            RenderUtil.drawRect(tx + tw, ty, screenWidth - tx - tw, th, RenderUtil.OVERLAY_BACKGROUND, 0);
            RenderUtil.drawRect(tx, ty, tw, th, RenderUtil.BASE_COLOR);
            panelX = Math.max(2, Math.min(screenWidth - PANEL_WIDTH - 2, tx + tw / 2 - PANEL_WIDTH / 2));
            panelY = ty + th + 4;
        } else {
            RenderUtil.drawRect(0, 0, screenWidth, screenHeight, RenderUtil.OVERLAY_BACKGROUND, 0);
        }
        FontRenderer font = Game.getInstance().fontRenderer;
        List<String> lines = this.split(font, entry.getDescription());
        int panelHeight = 20 + lines.size() * (font.fontHeight + 1);
        if (panelY + panelHeight > screenHeight) {
            panelY = Math.max(2, (target == null ? screenHeight : target.getY() - 6) - panelHeight);
        }
        RenderUtil.drawRect(panelX, panelY, PANEL_WIDTH, panelHeight, RenderUtil.PANEL_COLOR, 3);
        font.drawStringWithShadow(entry.getTitle(), panelX + 6, panelY + 5, RenderUtil.rgba(255, 202, 66, 255));
        for (int i = 0; i < lines.size(); i++) {
            font.drawString(lines.get(i), panelX + 6, panelY + 16 + i * (font.fontHeight + 1), -1);
        }
    }

    private List<String> split(FontRenderer font, String text) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && font.getStringWidth(next) > PANEL_WIDTH - 12) {
                    lines.add(line);
                    line = word;
                } else {
                    line = next;
                }
            }
            lines.add(line);
        }
        return lines;
    }
}
