/*
 * Wraps one animated texture as a wheel slot. write stores the texture's UUID under "id", and read
 * resolves that UUID back through the model registry's cosmetics. The slot reports itself disabled
 * whenever no texture is set. drawIcon renders the texture's icon with a remaining-count label
 * taken from the registry's subscriptions, and activate starts drawing only when the registry
 * reports a subscription to that texture.
 */
import com.google.gson.JsonObject;

import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Setter;

@Setter
@EqualsAndHashCode(callSuper = false)
public class GraffitiSlot extends EmptyModelBridge {
    private AnimatedTexture graffiti;

    public GraffitiSlot(AnimatedTexture graffiti) {
        this.setGraffiti(graffiti);
    }

    public GraffitiSlot() {
    }

    @Override
    String getType() {
        return "graffiti";
    }

    @Override
    void write(JsonObject object) {
        object.addProperty("id", graffiti.getId().toString());
    }

    @Override
    void read(JsonObject object) {
        try {
            // Any failure here, such as a missing key or a malformed UUID, is caught and printed,
            // leaving graffiti unchanged; on a slot built with the no-argument constructor that
            // means null, so isDisabled returns true.
            UUID id = UUID.fromString(object.get("id").getAsString());
            this.setGraffiti(P13nManager.instance.modelRegistry.getCosmetics().get(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    boolean isDisabled() {
        return graffiti == null;
    }

    @Override
    void drawIcon(int i) {
        // Even slot indexes get a 50-unit icon and odd ones 40. The translate roughly centres it:
        // size 50 shifts by -24 in x and -25 in y.
        int size = i % 2 == 0 ? 50 : 40;
        GlState.pushMatrix();
        GlState.translate(-size / 2F + 1, -size / 2F, 0);
        P13nManager.instance.getGraffitiTool().getRenderer().renderIcon(graffiti, size, size);
        GlState.popMatrix();
        GraffitiData data = P13nManager.instance.modelRegistry.getSubscriptions().get(graffiti.getId());
        // A missing subscription counts as 0, and 0 is drawn with the §c formatting prefix instead
        // of a plain number.
        long remaining = data == null ? 0 : data.getRemaining();
        String s = remaining == 0 ? "§c0" : remaining + "";
        Game.getInstance().fontRenderer.drawStringWithShadow(s, -Game.getInstance().fontRenderer.getStringWidth(s) / 2F, 20, -1);
    }

    @Override
    void activate() {
        if (P13nManager.instance.modelRegistry.isSubscribed(graffiti.getId())) {
            P13nManager.instance.getGraffitiTool().startDrawing(graffiti);
        }
    }
}
