// Stand-in of the host (Minecraft 1.8.9 client) classes RenderManager and RenderPlayer (with its ModelPlayer):
// the view the renderers face and the player drawn as a biped of ModelParts with its skin and its layers.
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class PlayerRenderer {
    public float playerViewY, viewPitch;
    public double viewX, viewY, viewZ;
    private boolean renderShadow = true;
    private final List<EntityRenderLayer<Level>> layers = new ArrayList<>();
    public final ModelPart head, headwear, body, bodyWear, rightArm, rightArmWear, leftArm, leftArmWear;
    public final ModelPart rightLeg, rightLegWear, leftLeg, leftLegWear, cape;

    public PlayerRenderer() {
        ModelBase2 skin = new ModelBase2();
        skin.textureHeight = 64;
        this.head = part(skin, 0, 0, -4, -8, -4, 8, 8, 8, 0.0F);
        this.headwear = part(skin, 32, 0, -4, -8, -4, 8, 8, 8, 0.5F);
        this.body = part(skin, 16, 16, -4, 0, -2, 8, 12, 4, 0.0F);
        this.bodyWear = part(skin, 16, 32, -4, 0, -2, 8, 12, 4, 0.25F);
        this.rightArm = part(skin, 40, 16, -3, -2, -2, 4, 12, 4, 0.0F);
        this.rightArmWear = part(skin, 40, 32, -3, -2, -2, 4, 12, 4, 0.25F);
        this.leftArm = part(skin, 32, 48, -1, -2, -2, 4, 12, 4, 0.0F);
        this.leftArmWear = part(skin, 48, 48, -1, -2, -2, 4, 12, 4, 0.25F);
        this.rightLeg = part(skin, 0, 16, -2, 0, -2, 4, 12, 4, 0.0F);
        this.rightLegWear = part(skin, 0, 32, -2, 0, -2, 4, 12, 4, 0.25F);
        this.leftLeg = part(skin, 16, 48, -2, 0, -2, 4, 12, 4, 0.0F);
        this.leftLegWear = part(skin, 0, 48, -2, 0, -2, 4, 12, 4, 0.25F);
        this.cape = part(skin, 0, 0, -5, 0, -1, 10, 16, 1, 0.0F).setTextureSize(64, 32);
        this.rightArm.setRotationPoint(-5.0F, 2.0F, 0.0F);
        this.leftArm.setRotationPoint(5.0F, 2.0F, 0.0F);
        this.rightLeg.setRotationPoint(-1.9F, 12.0F, 0.0F);
        this.leftLeg.setRotationPoint(1.9F, 12.0F, 0.0F);
        // the second skin layer turns with its part
        this.head.addChild(this.headwear);
        // In the host the wear boxes are separate parts that copy their limb's angles each frame
        // and are hidden by the player's skin options; here they are children and are always
        // drawn.
        this.body.addChild(this.bodyWear);
        this.rightArm.addChild(this.rightArmWear);
        this.leftArm.addChild(this.leftArmWear);
        this.rightLeg.addChild(this.rightLegWear);
        this.leftLeg.addChild(this.leftLegWear);
    }

    private static ModelPart part(ModelBase2 skin, int u, int v, float x, float y, float z, int w, int h, int d, float inflate) {
        return new ModelPart(skin, u, v).addBox(x, y, z, w, h, d, inflate);
    }

    public void addLayer(EntityRenderLayer<Level> layer) {
        this.layers.add(layer);
    }

    public void setPlayerViewY(float playerViewY) {
        this.playerViewY = playerViewY;
    }

    public boolean shouldRenderShadow() {
        return this.renderShadow;
    }

    public void setRenderShadow(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }

    public void render(Level entity, double x, double y, double z, float yaw, float partialTicks, boolean hideDebugBox) {
        if (entity instanceof AbstractClientPlayer) {
            this.renderModel(entity, x, y, z, partialTicks, ((AbstractClientPlayer) entity).getSkinLocation(), this.layers);
        }
    }

    // RendererLivingEntity.doRender: body turn, limb swing and head angles, then the parts and the layers.
    void renderModel(Level entity, double x, double y, double z, float partialTicks, ResourceLocation texture, List<EntityRenderLayer<Level>> layers) {
        float scale = 0.0625F;
        GlState.pushMatrix();
        GlState.disableCull();
        GlState.enableAlpha();
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F); // the second skin layer is see-through where its pixels are
        GlState.translate(x, y, z);
        for (EntityRenderLayer<Level> layer : layers) layer.prePlayerRender(entity, partialTicks, scale);
        // The host's interpolateRotation first wraps the yaw difference into -180 to 180, so 350
        // to 10 moves by 20; this stub's blend moves by -340.
        float bodyYaw = entity.prevRenderYawOffset + (entity.renderYawOffset - entity.prevRenderYawOffset) * partialTicks;
        float headYaw = entity.prevRotationYawHead + (entity.rotationYawHead - entity.prevRotationYawHead) * partialTicks;
        float pitch = entity.prevRotationPitch + (entity.rotationPitch - entity.prevRotationPitch) * partialTicks;
        float swingAmount = Math.min(entity.prevSwingAmount + (entity.limbSwingAmount - entity.prevSwingAmount) * partialTicks, 1.0F);
        float swing = entity.limbSwing - entity.limbSwingAmount * (1.0F - partialTicks);
        GlState.rotate(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);
        GlState.enableRescaleNormal();
        GlState.scale(-1.0F, -1.0F, 1.0F);
        // The host's player renderer scales the model by 0.9375 before this translate; this stub
        // draws it at full size.
        GlState.translate(0.0F, -1.5078125F, 0.0F);
        this.head.rotateAngleY = (float) Math.toRadians(headYaw - bodyYaw);
        this.head.rotateAngleX = (float) Math.toRadians(pitch);
        this.rightArm.rotateAngleX = (float) Math.cos(swing * 0.6662F + Math.PI) * swingAmount;
        this.leftArm.rotateAngleX = (float) Math.cos(swing * 0.6662F) * swingAmount;
        this.rightLeg.rotateAngleX = (float) Math.cos(swing * 0.6662F) * 1.4F * swingAmount;
        this.leftLeg.rotateAngleX = (float) Math.cos(swing * 0.6662F + Math.PI) * 1.4F * swingAmount;
        for (EntityRenderLayer<Level> layer : layers) layer.preRender(entity, swing, swingAmount, partialTicks, 0.0F, headYaw - bodyYaw, pitch, scale);
        Game.getInstance().getTextureManager().bindTexture(texture);
        for (ModelPart part : new ModelPart[] {this.head, this.body, this.rightArm, this.leftArm, this.rightLeg, this.leftLeg}) part.render(scale);
        for (EntityRenderLayer<Level> layer : layers) layer.render(entity, swing, swingAmount, partialTicks, 0.0F, headYaw - bodyYaw, pitch, scale);
        GlState.disableRescaleNormal();
        GlState.enableCull();
        GlState.popMatrix();
    }
}
