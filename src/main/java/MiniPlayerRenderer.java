/*
 * Draws a separate player entity made from a generated game profile as a cosmetic layer, creating
 * its RenderBatch and entity on the first apply and reusing both afterward. It binds the local
 * player's skin texture, renders the entity only while a world is loaded, and turns blending back
 * on at the end.
 */
import com.google.common.collect.ForwardingMultimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

public class MiniPlayerRenderer implements Chainable {
    private RenderBatch model;
    private PlayerProfileEntity entity;

    @Override
    public void apply(float partialTicks, ModelParams params) {
        if(this.model == null) this.model = new RenderBatch(Game.getInstance().getRenderManager());

        if(this.entity == null) {
            // The profile gets a random UUID, the name test and skinURL and skinDigest properties;
            // the entity keeps whichever world was current at this first call.
            GameProfile gameProfile = new GameProfile(UUID.randomUUID(), "test");
            ForwardingMultimap<String, Property> properties = (ForwardingMultimap<String, Property>) gameProfile.getProperties();
            properties.put("skinURL", new Property("skinURL", "https://assets.example/textures/skin/00000000-0000-0000-0000-000000000000", ""));
            properties.put("skinDigest", new Property("skinDigest", "ffffffffff", ""));

            this.entity = new PlayerProfileEntity(Game.getInstance(), Game.getInstance().world, gameProfile);
        }

        GlState.enableTexture2D();
        Game.getInstance().getTextureManager().bindTexture(Game.getInstance().player.getSkinLocation());

        if(Game.getInstance().world != null) {
            EntityPreviewRenderer.renderEntityPreviewSafe(this.model, this.entity, partialTicks);
        }

        GlState.enableBlend();
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
