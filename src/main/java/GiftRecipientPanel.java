/*
 * A dialog that asks for a gift recipient and passes the entered text to P13nManager.sendGift. On
 * success, the personalization screen switches to a gift menu for the recipient resolved from the
 * answer, and the dialog closes; on failure, the field border flashes.
 */
import java.util.List;

public class GiftRecipientPanel extends AbstractInputDialog {
    private final PersonalizationScreen2 personalizationScreen;

    public GiftRecipientPanel(PersonalizationScreen2 personalizationScreen) {
        super(I18n.format("p13n.gui.recipient"));
        this.personalizationScreen = personalizationScreen;
    }

    @Override
    protected void onSubmit(String value) {
        P13nManager.instance.sendGift(value).whenComplete((answer, fail) -> {
            // The cooldown is set on both outcomes, so a new submit becomes possible 1200 ms later
            // whether or not the request failed.
            setCooldown(1200);

            if (fail != null) {
                showError();
                return;
            }

            personalizationScreen.setState(new GiftMenuProvider(P13nManager.instance.getGiftRecipient(answer)));
            clearInput();
        });
    }

    @Override
    public void drawContent(int x, int y) {
        FontRenderer fontRenderer = Game.getInstance().fontRenderer;
        int i = 0;
        for (String s : I18n.formatLines("p13n.gui.gift.select_player")) {
            // Each localized line is drawn 14 units below the previous one, starting 11 units
            // below the panel top.
            fontRenderer.drawString(s, x + 7, y + 11 + i++ * 14, -1);
        }
        fontRenderer.drawString(I18n.format("p13n.gui.5_discount"), x + 7, y + 42, RenderUtil.rgba(255, 202, 66, 255));
     }
}
