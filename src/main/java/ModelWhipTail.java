/**
 * Builds a thin whip-like tail from six one-unit-thick boxes, each parented to the previous one,
 * and animates it like a travelling wave. The constructor leaves every angle at zero, so its shape
 * comes entirely from setAngles. setAngles turns the wearer's movement pitch into an offset bodyX
 * and a wobble multiplier, then adds fast yaw sway and slow pitch and roll sway to each segment.
 * renderModel poses the chain and draws it from the base.
 */
public class ModelWhipTail extends ModelBase {
    private final ModelPart base;
    private final ModelPart segmentOne;
    private final ModelPart segmentTwo;
    private final ModelPart segmentThree;
    private final ModelPart segmentFour;
    private final ModelPart tip;

    public ModelWhipTail() {
        // This sets the texture sheet size for the model as a whole, instead of calling
        // setTextureSize on each part.
        this.textureWidth = 64;
        this.textureHeight = 32;

        base = new ModelPart(this, 0, 0);
        base.addBox(-0.5F, -0.5F, 0F, 1, 1, 2);
        base.setRotationPoint(0F, 0F, 0F);
        this.setRotationDegrees(base, 0F, 0F, 0F);
        segmentOne = new ModelPart(this, 0, 3);
        segmentOne.addBox(-0.5F, -0.5F, 0F, 1, 1, 3);
        segmentOne.setRotationPoint(0F, 0F, 1.75F);
        this.setRotationDegrees(segmentOne, 0F, 0F, 0F);
        segmentTwo = new ModelPart(this, 0, 7);
        segmentTwo.addBox(-0.5F, -0.5F, 0F, 1, 1, 6);
        segmentTwo.setRotationPoint(0F, 0F, 2.75F);
        this.setRotationDegrees(segmentTwo, 0F, 0F, 0F);
        segmentThree = new ModelPart(this, 0, 14);
        segmentThree.addBox(-0.5F, -0.5F, 0F, 1, 1, 3);
        segmentThree.setRotationPoint(0F, 0F, 5.75F);
        this.setRotationDegrees(segmentThree, 0F, 0F, 0F);
        segmentFour = new ModelPart(this, 0, 18);
        segmentFour.addBox(-0.5F, -0.5F, 0F, 1, 1, 2);
        segmentFour.setRotationPoint(0F, 0F, 2.75F);
        this.setRotationDegrees(segmentFour, 0F, 0F, 0F);
        tip = new ModelPart(this, 0, 21);
        tip.addBox(-0.5F, -0.5F, 0F, 1, 1, 2);
        tip.setRotationPoint(0F, 0F, 1.75F);
        this.setRotationDegrees(tip, 0F, 0F, 0F);

        // The children are attached from the tip back to the base, so base ends up holding the
        // whole chain.
        segmentFour.addChild(tip);
        segmentThree.addChild(segmentFour);
        segmentTwo.addChild(segmentThree);
        segmentOne.addChild(segmentTwo);
        base.addChild(segmentOne);
    }

    public void setAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float partialTicks, Entity entity) {
        float phase = ModelBase.getWobblePhase(6000.0, entity);
        float slowPhase = ModelBase.getWobblePhase(12000.0, entity);
        double bodyX = 0;
        double overallMultiplier = 1;

        if (!entity.isRiding()) {
            if (entity instanceof Player) {
                double[] motion = getSwayAngles((Player) entity, partialTicks);
                
                bodyX += motion[0];

                // The cap is 0.33 here, so the multiplier 1 − 2·bodyX goes no lower than 0.34. For
                // example, motion[0] = 1.4 gives bodyX 0.4, which clamps to 0.33.
                bodyX = MathHelper.clamp(bodyX / 3.5, -1D, 0.33D);
                overallMultiplier = 1D - (2D * bodyX);
            }
        } else {
            // A rider gets about 0.227 rad of pitch and a quarter of the yaw sway. A non-player
            // that is not riding keeps bodyX at 0 and the multiplier at 1.
            bodyX += Math.toRadians(13D);
            overallMultiplier = 0.25D;
        }

        // Only the yaw sway is scaled by the multiplier. The slow pitch and roll terms from
        // segmentTwo onward keep full strength whatever the movement.
        setRotationRadians(this.base, Math.toRadians(-30D) + (2D * bodyX), Math.cos(phase - 1F) / 8D * overallMultiplier, 0);
        setRotationRadians(this.segmentOne, Math.toRadians(-30D) + (2D * bodyX), Math.cos(phase - 2F) / 8D * overallMultiplier, 0);
        setRotationRadians(this.segmentTwo, Math.toRadians(-30D) + (2D * bodyX), Math.cos(phase - 3F) / 8D * overallMultiplier, Math.cos(slowPhase - 3F) / 16D);
        // The outer three parts bend back by 2, 2.5 and 3 times bodyX, so a larger forward offset
        // straightens the whip's curl.
        setRotationRadians(this.segmentThree, Math.toRadians(20D) - (2D * bodyX) + (float) Math.cos(slowPhase - 4F) / 8F, Math.cos(phase - 4F) / 8D * overallMultiplier, Math.cos(slowPhase - 4F) / 8D);
        setRotationRadians(this.segmentFour, Math.toRadians(50D) - (2.5D * bodyX) + (float) Math.cos(slowPhase - 5F) / 10F, Math.cos(phase - 5F) / 8D * overallMultiplier, Math.cos(slowPhase - 5F) / 8D);
        setRotationRadians(this.tip, Math.toRadians(50D) - (3D * bodyX) + (float) Math.cos(slowPhase - 6F) / 10F, Math.cos(phase - 6F) / 8D * overallMultiplier, Math.cos(slowPhase - 6F) / 8D);
    }

    @Override
    public void renderModel(Level level, int color, float partialTicks) {
        this.setAngles(0, 0, 0, 0, color, partialTicks, level);
        this.base.render(0.0625F);
    }
}
