/*
 * A dialog that enables itself on construction and sends the entered name through
 * changeProfileMeta for one item and slot. On success, it stores the result as the local player's
 * meta for that item, sets that item's model-options timestamp to now, and closes. isDone turns
 * true once clearInput disables it. onAttach lays it out over the whole screen, shifted forward in
 * depth.
 */
import java.util.List;
import java.util.UUID;

public class SkinSelectPanel extends AbstractInputDialog implements Removable {
    private final GuiContext context;
    private final UUID itemId;
    private final String slotKey;

    public SkinSelectPanel(GuiContext context, UUID itemId, String slotKey) {
        super("Ник");
        this.context = context;
        this.itemId = itemId;
        this.slotKey = slotKey;
        // Enabling here focuses the text field and clears the submitted flag before the first key
        // press.
        this.setEnabled(true);
    }

    @Override
    public boolean isDone() {
        return !enabled;
    }

    @Override
    protected void drawContent(int x, int y) {
        FontRenderer fontRenderer = Game.getInstance().fontRenderer;
        int i = 0;
        for (String s : I18n.formatLines("p13n.gui.options.select_player_skin")) {
            fontRenderer.drawString(s, x + 7, y + 11 + i++ * 14, -1);
        }
        fontRenderer.drawString(I18n.format("p13n.gui.options.your_baby"), x + 7, y + 42, RenderUtil.rgba(255, 202, 66, 255));
    }

    @Override
    protected void onSubmit(String value) {
        System.out.println("request");
        P13nManager.instance.changeProfileMeta(itemId, slotKey, value).whenComplete((result, fail) -> {
            System.out.println("answer");
            // The 1200 ms cooldown applies after both success and failure, so the dialog can
            // resubmit once it has passed.
            setCooldown(1200);

            if (fail != null) {
                showError();
                return;
            }

            P13nManager.instance.setPlayerMeta(Game.getInstance().player.getUniqueID(), itemId, result);
            this.context.updateModelOptions(itemId, data -> data.setTimestamp(P13nManager.nowMillis()));
            clearInput();
        });
    }

    @Override
    public void onAttach(final WidgetState state) {
        GlState.pushMatrix();
        // The forward shift draws the dialog above content at lower depth, and the push and pop
        // keep the shift from reaching later drawing.
        GlState.translate(0, 0, 200); // z depth to 200
        layout(0, 0, state.getScreenWidth(), state.getScreenHeight(), state);
        GlState.popMatrix();
    }
}
