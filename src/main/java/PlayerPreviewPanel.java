/*
 * A panel that renders a 3D preview of the local player with the selected items plus the hovered
 * one. Dragging with any button except the right one rotates the preview, and scrolling zooms it.
 * Rotation is held as committed yaw and pitch plus pending deltas; each layout during a drag
 * recomputes the deltas, and mouse release folds them into yaw and pitch.
 */
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerPreviewPanel extends Widget {
    private final GuiContext context;
    private boolean dragging = false;
    private int dragButton = 0;
    private int dragStartX = 0;
    private int dragStartY = 0;
    private int pendingYawDelta = 0;
    private int pendingPitchDelta = 0;
    private int yaw = 0;
    private int pitch = 0;
    private int zoomOffset = 0;

    public PlayerPreviewPanel(GuiContext context) {
        this.context = context;
        zOrder = -10;
    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        super.mouseClicked(mouseX, mouseY, mouseButton);
        if (isHovered() && !screen.hasProgress()) {
            dragging = true;
            dragStartX = mouseX;
            dragStartY = mouseY;

            // A right-button drag is recorded, but layout and release both ignore it, so it does
            // not rotate the model.
            if (mouseButton == 1) {
                dragButton = 1;
            } else {
                dragButton = 0;
            }
        }
    }

    @Override
    public void mouseReleased(int x, int y, int mouseButton) {
        super.mouseReleased(x, y, mouseButton);
        if (dragging) {
            if (dragButton == 0) {
                yaw += pendingYawDelta;
                pitch += pendingPitchDelta;
                pendingYawDelta = 0;
                pendingPitchDelta = 0;
            }

            dragging = false;
        }
    }

    @Override
    public void mouseScrolled(int value) {
        if (value > 0) {
            // zoomOffset stays within -25 to 0 in steps of 5, which gives a field of view of 45 to
            // 70.
            zoomOffset = Math.min(0, zoomOffset + 5);
        } else if (value < 0) {
            zoomOffset = Math.max(-25, zoomOffset - 5);
        }

        // Every scroll, including a value of 0, ends by throwing the shared CloseSignal instance,
        // so this method never returns normally.
        throw CloseSignal.INSTANCE;
    }

    @Override
    public void layout(int x, int y, int width, int height, final WidgetState state) {
        super.layout(x, y, width, height, state);

        if (dragging && dragButton == 0) {
            // Each delta is the gap between parentWidth or parentHeight and the drag start,
            // divided by scale and tripled; for example, parentWidth 300, start 200 and scale 2
            // give (100 / 2) * 3 = 150.
            pendingYawDelta = (int) ((parentWidth - dragStartX) / scale) * 3;
            pendingPitchDelta = (int) ((dragStartY - parentHeight) / scale) * 3;
            // Clamps the pending pitch so that committed plus pending pitch stays within -30 to
            // 30; for example, pitch 20 with a delta of 25 becomes 10.
            if (pitch + pendingPitchDelta > 30) pendingPitchDelta = 30 - pitch;
            if (pitch + pendingPitchDelta < -30) pendingPitchDelta = -30 - pitch;
        }

        RenderUtil.drawRect(x, y, width, height, RenderUtil.PANEL_COLOR, 3);

        // The scissor clips the model to the panel bounds, and the matrix push and pop keep these
        // transforms from affecting later drawing.
        enableScissor(x, y, width, height);
        GlState.pushMatrix();
        GlState.translate(x + width / 2.0, y + height - 75, 100.0);
        float fov = 70 + zoomOffset;
        GlState.rotate(pitch + pendingPitchDelta, 1, 0, 0);
        GlState.rotate(yaw + pendingYawDelta, 0, 1, 0);
        GlState.translate(0, 40f, -4);

        // Works on a copy, so dropping items that conflict with the hovered one and adding it
        // leave the context's selection unchanged.
        Set<UUID> selectedIds = new HashSet<>(context.getSelectedIds());
        UUID hoveredId = context.getHoveredId();
        if (hoveredId != null) {
            P13nManager.instance.removeConflicting(selectedIds, context.getModelOptions(), hoveredId);
            selectedIds.add(hoveredId);
        }

        RenderUtil.renderPreview(Game.getInstance().getTickLength(), fov, selectedIds, context.getModelOptions(), context.getSession().getLocalPlayer());

        GlState.popMatrix();
        disableScissor();
    }
}
