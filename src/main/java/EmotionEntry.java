/*
 * Wraps one EmotionInfo as a selectable entry that is saved by id, applies its emotion when
 * activated and draws a looping animated preview. The first drawIcon call builds the preview
 * player. Until then tick does nothing. Afterwards tick advances the renderer and restarts the
 * emotion whenever no action is playing. Drawing zeroes the player's rotations and swaps in
 * default cosmetics only for the render, then restores them. Equality and hashing use the profile
 * id.
 */
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class EmotionEntry extends EmptyModelBridge {

    /**
     * There is one renderer per entry, and setProfile silences its particles and sound before any
     * preview plays.
     */
    private final ActionBehavior renderer = new DefaultEmotionRenderer();
    private AbstractClientPlayer previewPlayer;
    /**
     * This stays null for an entry built with the no-arg constructor until read resolves an id,
     * and isDisabled reports that case.
     */
    private EmotionInfo profile;

    public EmotionEntry(EmotionInfo profile) {
        setProfile(profile);
    }

    public EmotionEntry() {}

    @Override
    String getType() {
        return "emotion";
    }

    @Override
    void read(JsonObject o) {
        try {
            // A missing or malformed id throws here; the exception is printed and profile is left
            // as it was.
            UUID uuid = UUID.fromString(o.get("id").getAsString());
            setProfile(P13nManager.instance.modelRegistry.getEmotes().get(uuid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void write(JsonObject o) {
        // This assumes a profile is set, which a disabled entry does not have.
        o.addProperty("id", profile.getId().toString());
    }

    /**
     * Each call also hides particles and mutes the renderer, whatever emotion is passed.
     */
    private void setProfile(EmotionInfo emotion) {
        this.profile = emotion;

        renderer.hideParticles();
        renderer.mute();
    }

    @Override
    void tick() {
        if (previewPlayer == null) return;

        renderer.tick(previewPlayer);

        // The emotion starts whenever the renderer has no action, so the preview replays once the
        // previous action is cleared.
        if (renderer.getAction() == null) {
            renderer.setAction(profile.emotion, previewPlayer);
        }
    }

    @Override
    void activate() {
        // The emotion is applied only if the registry still holds this id, so a stale entry does
        // nothing.
        if (P13nManager.instance.modelRegistry.contains(profile.getId())) {
            P13nManager.instance.apply(profile);
        }
    }

    @Override
    boolean isDisabled() {
        return profile == null;
    }

    @Override
    void drawIcon(int slot) {
        if (previewPlayer == null) {
            // Reuse the current player's session if there is one, otherwise use a placeholder profile
            AbstractClientPlayer player = Game.getInstance().player;
            Player entityPlayer = player == null ? null : player.getSession();
            if (entityPlayer == null) {
                entityPlayer = new Player(Game.getInstance(), new GameProfile(UUID.randomUUID(), "N/A"));
            }
            // The preview player is built once and kept, with this entry as owner and the chosen
            // session, which its getSession returns.
            previewPlayer = new EmotionPlayer(this, Game.getInstance(), Game.getInstance().world, entityPlayer.getGameProfile(), entityPlayer);
        }
        float partialTicks = Game.getInstance().getTickLength();

        // For example, translate(0, 23, 100) then scale(25, -25, 25) moves the origin 23 down and
        // 100 forward, makes one model unit 25 pixels and flips y.
        int scale = 25;
        GlState.translate(0, 23, 100);
        GlState.scale(scale, -scale, scale);

        // Render the preview facing straight ahead, then restore the rotations
        float savedRenderYawOffset = previewPlayer.renderYawOffset;
        float savedRotationYaw = previewPlayer.rotationYaw;
        float savedRotationPitch = previewPlayer.rotationPitch;
        float savedRotationYawHead = previewPlayer.rotationYawHead;
        float savedPrevRenderYawOffset = previewPlayer.prevRenderYawOffset;
        float savedPrevRotationYaw = previewPlayer.prevRotationYaw;
        float savedPrevRotationPitch = previewPlayer.prevRotationPitch;
        float savedPrevRotationYawHead = previewPlayer.prevRotationYawHead;

        // Both current and prev values are zeroed, so any blend between them by partialTicks also
        // gives 0.
        previewPlayer.renderYawOffset = 0;
        previewPlayer.rotationYaw = 0;
        previewPlayer.rotationPitch = 0;
        previewPlayer.prevRenderYawOffset = 0;
        previewPlayer.rotationYawHead = 0;
        previewPlayer.prevRotationYaw = 0;
        previewPlayer.prevRotationPitch = 0;
        previewPlayer.prevRotationYawHead = 0;

        Chainable head, body, back;

        head = ((CosmeticSet) previewPlayer.cosmetics).headCosmetic;
        body = ((CosmeticSet) previewPlayer.cosmetics).bodyCosmetic;
        back = ((CosmeticSet) previewPlayer.cosmetics).backCosmetic;

        // Show the default cosmetics while the preview is drawn
        ((CosmeticSet) previewPlayer.cosmetics).headCosmetic = RenderUtil.defaultHead;
        ((CosmeticSet) previewPlayer.cosmetics).bodyCosmetic = RenderUtil.defaultBody;
        ((CosmeticSet) previewPlayer.cosmetics).backCosmetic = RenderUtil.defaultBack;
        previewPlayer.setSelectedIds(Collections.emptySet());

        ItemLighting.enableGUIStandardItemLighting();
        renderer.render(previewPlayer, 0, 0, 0, partialTicks);
        GlState.disableLighting();

        ((CosmeticSet) previewPlayer.cosmetics).headCosmetic = head;
        ((CosmeticSet) previewPlayer.cosmetics).bodyCosmetic = body;
        ((CosmeticSet) previewPlayer.cosmetics).backCosmetic = back;

        previewPlayer.renderYawOffset = savedRenderYawOffset;
        previewPlayer.rotationYaw = savedRotationYaw;
        previewPlayer.rotationPitch = savedRotationPitch;
        previewPlayer.rotationYawHead = savedRotationYawHead;
        previewPlayer.prevRenderYawOffset = savedPrevRenderYawOffset;
        previewPlayer.prevRotationYaw = savedPrevRotationYaw;
        previewPlayer.prevRotationPitch = savedPrevRotationPitch;
        previewPlayer.prevRotationYawHead = savedPrevRotationYawHead;
    }

    @Override
    List<String> getModelNames() {
        return Collections.singletonList(profile.getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmotionEntry that = (EmotionEntry) o;
        // Only ids are compared, and both entries must have a profile; hashCode uses the same id,
        // so equal entries hash alike.
        return java.util.Objects.equals(profile.getId(), that.profile.getId());
    }

    @Override
    public int hashCode() {
        return profile.getId().hashCode();
    }
}
