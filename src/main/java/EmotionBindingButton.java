/*
 * A shop button for an emotion that previews its animation on the local player and, once owned,
 * lets the user bind a key to it. A click on the top 20-pixel strip of an owned button arms
 * bindingPending, and the next key other than Escape is stored through bindKey, with Backspace
 * storing null. mouseClicked clears the pending flag before the base handling, so it survives only
 * a click that arms it again. update() advances the preview each tick, and renderLabel draws it
 * after resetting the player's pose and cosmetics, which it puts back afterwards.
 */
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.lwjgl.input.Keyboard;

public class EmotionBindingButton extends AbstractItemButton {
    private final EmotionInfo emotion;
    /**
     * Muted and stripped of particles in the constructor, so the preview makes no sound or
     * particles.
     */
    private final ActionBehavior modelRenderer = new DefaultEmotionRenderer();
    private boolean bindingPending;

    public EmotionBindingButton(EmotionInfo emotion, GuiContext context, ClaimPanel claim) {
        super(context, claim);
        this.emotion = emotion;
        modelRenderer.hideParticles();
        modelRenderer.mute();
    }

    @Override
    public UuidProvider getSlotType() {
        return AllPlayerUuids.INSTANCE;
    }


    @Override
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Reset before the base handling, so a binding stays pending only if it is armed again
        // during this click.
        bindingPending = false;
        super.mouseClicked(mouseX, mouseY, mouseButton);
    }

    @Override
    public void onClick(int mouseX, int mouseY, int mouseButton) {
        // Owned emotions are reported to the session on every click, before the strip check.
        if (isOwned()) {
            profile.getSession().handleEvent(emotion);
        }

        // Only the top 20 pixels, where the binding label is drawn, arm binding; the return skips
        // the base click handling.
        if (isOwned() && RenderUtil.isHovered(mouseX, mouseY, x, y, width, 20, scale)) {
            bindingPending = true;
            return;
        }
        super.onClick(mouseX, mouseY, mouseButton);
    }

    @Override
    public void keyTyped(char typedChar, int key) {
        // Escape is ignored outright and leaves a pending binding armed.
        if (key == Keyboard.KEY_ESCAPE) return;
        if (bindingPending) {
            // Backspace passes null to clear the binding; any other key code is boxed and stored
            // as the new binding.
            P13nManager2.instance.bindKey(emotion.uuid, key == Keyboard.KEY_BACK ? null : key);
            bindingPending = false;
        }
    }

    @Override
    public boolean isLocked() {
        // An emotion priced 0 or less is never locked, whatever the base rule says.
        return super.isLocked() && emotion.price > 0;
    }

    @Override
    public UUID getId() {
        return emotion.uuid;
    }

    @Override
    ShopItem getItem() {
        return emotion;
    }

    @Override
    public void update() {
        AbstractClientPlayer player = profile.getSession().getLocalPlayer();

        modelRenderer.tick(player);
        // Sets the emotion whenever the renderer reports no action, including on the first update.
        if (modelRenderer.getAction() == null) {
            modelRenderer.setAction(emotion.emotion, player);
        }
    }

    @Override
    protected void renderOverlay() {
        Game game = Game.getInstance();
        if (isOwned()) {
            FontRenderer fontRenderer = game.fontRenderer;
            String binding = P13nManager2.instance.findKeyName(emotion.uuid);
            // While waiting for a key, the button is faded, the title goes in the top strip and
            // the hint lines are listed from the bottom up.
            if (bindingPending) {
                RenderUtil.drawRect(x, y, width, height, RenderUtil.FADE);
                fontRenderer.drawFittedString(I18n.format("p13n.gui.emotion.binding"), x, y, width, 20, -1);
                // With no current binding the hint asks for a key; otherwise it explains
                // unbinding.
                List<String> tips = I18n.formatLines(binding == null ? "p13n.gui.emotion.press_for_binding" : "p13n.gui.emotion.unbinding");
                for (int i = 0; i < tips.size(); i++) {
                    // Drawn from the last line upward: i = 0 puts the last line at height - 13, i
                    // = 1 the one before at height - 23, and so on.
                    fontRenderer.drawFittedLine(tips.get(tips.size() - 1 - i), x, y + height - 13 - 10 * i, width, -1);
                }
            } else {
                // Shows the bound key as "[ name ]" with the name in grey, or a no-binding text.
                String content = binding != null ? "[ " + TextFormat.GRAY + binding + TextFormat.WHITE + " ]" : I18n.format("p13n.gui.emotion.no");
                fontRenderer.drawFittedString(content, x, y, width, 20, -1);

            }
        }
    }

    @Override
    void renderLabel() {
        // The pending-binding overlay covers the button, so the model is not drawn.
        if (bindingPending) return;
        AbstractClientPlayer player = profile.getSession().getLocalPlayer();
        float partialTicks = Game.getInstance().getTickLength();
        int s = 25;
        GlState.translate(0, -2, 0);
        // The negative y factor flips the vertical axis while scaling the model 25 times.
        GlState.scale(s, -s, s);

        // Save and zero the pose fields for the preview, restored after rendering
        float prevSwingAmountOld = player.prevSwingAmount;
        float prevYawOld = player.prevRotationYaw;
        float prevPitchOld = player.prevRotationPitch;
        float prevLimbSwing = player.limbSwing;
        float prevLimbSwingOld = player.prevLimbSwing;
        float prevRenderYawOffset = player.renderYawOffset;
        float prevRotationYawHead = player.rotationYawHead;
        float prevLimbSwingAmount = player.limbSwingAmount;
        player.prevSwingAmount = 0;
        player.prevRotationYaw = player.prevRotationPitch = 0;
        player.prevLimbSwing = player.limbSwing = 0;
        player.renderYawOffset = 0;
        player.rotationYawHead = 0;
        player.limbSwingAmount = 0;


        // Default head, body and back cosmetics replace the player's own, and selected ids are
        // cleared, so the preview shows only the emotion; the originals are put back after
        // rendering.
        Chainable headCosmetic = ((CosmeticSet) player.cosmetics).headCosmetic;
        Chainable bodyCosmetic = ((CosmeticSet) player.cosmetics).bodyCosmetic;
        Chainable backCosmetic = ((CosmeticSet) player.cosmetics).backCosmetic;
        ((CosmeticSet) player.cosmetics).headCosmetic = RenderUtil.defaultHead;
        ((CosmeticSet) player.cosmetics).bodyCosmetic = RenderUtil.defaultBody;
        ((CosmeticSet) player.cosmetics).backCosmetic = RenderUtil.defaultBack;
        player.setSelectedIds(Collections.emptySet());
        ItemLighting.enableGUIStandardItemLighting();

        modelRenderer.render(player, 0, 0, 0, partialTicks);
        // Lighting enabled for the model is switched off again right after it is drawn.
        GlState.disableLighting();
        ((CosmeticSet) player.cosmetics).headCosmetic = headCosmetic;
        ((CosmeticSet) player.cosmetics).bodyCosmetic = bodyCosmetic;
        ((CosmeticSet) player.cosmetics).backCosmetic = backCosmetic;


        player.prevSwingAmount = prevSwingAmountOld;
        player.prevRotationYaw = prevYawOld;
        player.prevRotationPitch = prevPitchOld;
        player.limbSwing = prevLimbSwing;
        player.prevLimbSwing = prevLimbSwingOld;
        player.renderYawOffset = prevRenderYawOffset;
        player.rotationYawHead = prevRotationYawHead;
        player.limbSwingAmount = prevLimbSwingAmount;
    }
}
