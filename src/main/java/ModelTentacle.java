/**
 * Builds a curled tentacle as a chain of five boxes ending in a flat plate, and animates it as a
 * travelling wave. Each segment is attached to the one before, so each rotation adds onto its
 * parent's. setAngles derives two values from the wearer, a pitch offset bodyX and an amplitude
 * multiplier, and combines them with a fast and a slow wobble phase. renderModel poses the chain
 * and draws it from the base. The plate can be hidden for a single render.
 */
public class ModelTentacle extends ModelBase {
    private final ModelPart base = new ModelPart(this, 0, 0);;
    private final ModelPart segmentOne;
    private final ModelPart segmentTwo;
    private final ModelPart segmentThree;
    private final ModelPart segmentFour;
    private final ModelPart segmentFive;
    private final ModelPart flatPlate;

    public ModelTentacle() {
        base.addBox(-1.0F, -1.0F, 0F, 2, 2, 2);
        base.setRotationPoint(0F, 0F, 0F);
        this.setRotationDegrees(base, -30F, 0F, 0F);
        // Each rotation point sits close to the end of the parent box, so the segments join end to
        // end.
        segmentOne = new ModelPart(this, 0, 4);
        segmentOne.addBox(-0.5F, -0.5F, 0F, 1, 1, 4);
        segmentOne.setRotationPoint(0F, 0F, 1.8F);
        this.setRotationDegrees(segmentOne, -30F, 0F, 0F);
        segmentTwo = new ModelPart(this, 0, 9);
        segmentTwo.addBox(-0.5F, -0.5F, 0F, 1, 1, 5);
        segmentTwo.setRotationPoint(0F, 0F, 3.8F);
        this.setRotationDegrees(segmentTwo, -30F, 0F, 0F);
        segmentThree = new ModelPart(this, 0, 15);
        segmentThree.addBox(-0.5F, -0.5F, 0F, 1, 1, 3);
        segmentThree.setRotationPoint(0F, 0F, 4.8F);
        this.setRotationDegrees(segmentThree, 20F, 0F, 0F);
        segmentFour = new ModelPart(this, 0, 19);
        segmentFour.addBox(-0.5F, -0.5F, 0F, 1, 1, 2);
        segmentFour.setRotationPoint(0F, 0F, 2.6F);
        this.setRotationDegrees(segmentFour, 50F, 0F, 0F);
        segmentFive = new ModelPart(this, 0, 22);
        segmentFive.addBox(-0.5F, -0.5F, 0F, 1, 1, 2);
        segmentFive.setRotationPoint(0F, 0F, 1.7F);
        this.setRotationDegrees(segmentFive, 50F, 0F, 0F);
        flatPlate = new ModelPart(this, 12, 0);
        // With zero depth this part is a flat 5×5 plane rather than a solid box.
        flatPlate.addBox(-2.5F, 0F, 0F, 5, 5, 0);
        flatPlate.setRotationPoint(0F, 0F, 1.8F);
        this.setRotationDegrees(flatPlate, 120F, 0F, 0F);

        segmentFive.addChild(flatPlate);
        segmentFour.addChild(segmentFive);
        segmentThree.addChild(segmentFour);
        segmentTwo.addChild(segmentThree);
        segmentOne.addChild(segmentTwo);
        base.addChild(segmentOne);
    }

    public void setAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float partialTicks, Entity entity) {
        // Two periods are used. The fast phase drives the side-to-side yaw, and the slow phase
        // drives the extra pitch and roll on the outer segments.
        float phase = ModelBase.getWobblePhase(6000.0, entity);
        float slowPhase = ModelBase.getWobblePhase(12000.0, entity);
        double bodyX = 0;
        double overallMultiplier = 1;

        if (!entity.isRiding()) {
            if (entity instanceof Player) {
                double[] motion = getSwayAngles((Player) entity, partialTicks);
                
                bodyX += motion[0];

                // For a player, bodyX is movement pitch divided by 3.5 and capped at 0.275. The
                // multiplier 1 − 2·bodyX therefore runs from 3 down to 0.45. For example,
                // motion[0] = 0.7 gives bodyX 0.2 and multiplier 0.6.
                bodyX = MathHelper.clamp(bodyX / 3.5, -1D, 0.275D);
                overallMultiplier = 1D - (2D * bodyX);
            }
        } else {
            // A rider gets a fixed offset of about 0.227 rad, and the wobble is cut to a quarter.
            // A non-player that is not riding keeps bodyX at 0 and the multiplier at 1.
            bodyX += Math.toRadians(13D);
            overallMultiplier = 0.25D;
        }

        // The phase lags 1 to 6 along the chain, so the sway runs from base to tip. The first
        // three segments pitch with the body, and the later ones curl back by 2, 3 and 4 times
        // bodyX.
        setRotationRadians(this.base, Math.toRadians(-30D) + (2D * bodyX), Math.cos(phase - 1F) / 8D * overallMultiplier, 0);
        setRotationRadians(this.segmentOne, Math.toRadians(-30D) + (2D * bodyX), Math.cos(phase - 2F) / 8D * overallMultiplier, 0);
        setRotationRadians(this.segmentTwo, Math.toRadians(-30D) + (2D * bodyX), Math.cos(phase - 3F) / 8D * overallMultiplier, 0);
        setRotationRadians(this.segmentThree, Math.toRadians(20D) - (2D * bodyX) + Math.cos(slowPhase - 4F) / 6D * overallMultiplier, Math.cos(phase - 4F) / 8D * overallMultiplier, Math.cos(slowPhase - 4F) / 8D * overallMultiplier);
        setRotationRadians(this.segmentFour, Math.toRadians(50D) - (3D * bodyX) + Math.cos(slowPhase - 5F) / 8D * overallMultiplier, Math.cos(phase - 5F) / 8D * overallMultiplier, Math.cos(slowPhase - 5F) / 8D * overallMultiplier);
        setRotationRadians(this.segmentFive, Math.toRadians(50D) - (4D * bodyX) + Math.cos(slowPhase - 6F) / 4D * overallMultiplier, Math.cos(phase - 6F) / 8D * overallMultiplier, Math.cos(slowPhase - 6F) / 8D * overallMultiplier);
        setRotationRadians(this.flatPlate, Math.toRadians(120D) - bodyX, 0D, 0D);
    }

    @Override
    public void renderModel(Level level, int color, float partialTicks) {
        this.setAngles(0, 0, 0, 0, 0, partialTicks, level);
        // Color 1 hides the plate for this render only. It is unhidden right after, so the flag
        // does not carry into the next render.
        if (color == 1) this.flatPlate.hidden = true;
        this.base.render(0.0625F);
        this.flatPlate.hidden = false;
    }
}
