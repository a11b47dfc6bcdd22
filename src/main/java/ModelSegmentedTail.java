/**
 * Builds and animates a segmented tail made of two parallel four-part chains: a solid chain of
 * shrinking boxes and a flat fin chain with zero-width boxes, both using the same rotation points
 * and rest angles. Each frame, renderModel calls animateSegments, which works out a pitch sway
 * from the player's motion, or a fixed pose while riding. It then writes pitch and yaw into every
 * part. Each part's yaw follows the wobble phase with a one-radian lag per segment, so a wave
 * travels down the tail. The fin chain is animated and drawn only when the colour value is 1.
 */
public class ModelSegmentedTail extends ModelBase {

    private final ModelPart root;
    private final ModelPart segmentA;
    private final ModelPart segmentB;
    private final ModelPart segmentC;
    private final ModelPart finRoot;
    private final ModelPart finA;
    private final ModelPart finB;
    private final ModelPart finC;

    public ModelSegmentedTail() {
        // The -40° rest pitch set here is the same base angle that animateSegments adds the sway
        // to, so the resting pose and the animated pose line up when the sway is zero.
        root = new ModelPart(this, 22, 0);
        root.addBox(-2.5F, -2.5F, -2, 5, 5, 8);
        setRotationDegrees(root, -40, 0, 0);

        segmentA = new ModelPart(this, 0, 0);
        segmentA.addBox(-2, -2, 0, 4, 4, 7);
        segmentA.setRotationPoint(0, 0.3f, 5);
        setRotationDegrees(segmentA, -8, 0, 0);

        segmentB = new ModelPart(this, 0, 11);
        segmentB.addBox(-1.5f, -1.5f, 0, 3, 3, 8);
        segmentB.setRotationPoint(0, 0.2f, 5.5f);
        setRotationDegrees(segmentB, 10, 0, 0);

        segmentC = new ModelPart(this, 0, 22);
        segmentC.addBox(-1, -1, 0, 2, 2, 7);
        segmentC.setRotationPoint(0, 0.4f, 7.5f);
        setRotationDegrees(segmentC, 20, 0, 0);
        // Children are nested deepest first, so each segment's rotation is applied on top of its
        // parent's and the bends add up along the tail.
        segmentB.addChild(segmentC);
        segmentA.addChild(segmentB);
        root.addChild(segmentA);


        finRoot = new ModelPart(this, 22, 5);
        // An X size of 0 makes each fin a flat sheet in the Y-Z plane; its negative Y offset
        // raises it above the matching solid segment.
        finRoot.addBox(0, -7.25f, -2, 0, 5, 8);
        setRotationDegrees(finRoot, -40, 0, 0);

        finA = new ModelPart(this, 22, 11);
        finA.addBox(0, -6.75f, 0.5f + 0.5f, 0, 5, 7);
        finA.setRotationPoint(0, 0.3f, 5);
        setRotationDegrees(finA, -8, 0, 0);

        finB = new ModelPart(this, 22, 15);
        finB.addBox(0, -6.25F, 0.5f + 0.5f, 0, 5, 8);
        finB.setRotationPoint(0, 0.2f, 5.5f);
        setRotationDegrees(finB, 10, 0, 0);

        finC = new ModelPart(this, 29, 6);
        finC.addBox(0, -5.75f, 0.5f + 0.5f, 0, 5, 7);
        finC.setRotationPoint(0, 0.4f, 7.5f);
        setRotationDegrees(finC, 20, 0, 0);
        finB.addChild(finC);
        finA.addChild(finB);
        finRoot.addChild(finA);
    }

    public void animateSegments(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float partialTicks, Entity entity) {
        double swayAngleX = 0;
        double headRadX = 0;

        double finAbsoluteOffset = 1;

        // Non-player entities that are not riding keep zero sway and an offset of 1, so only the
        // wobble moves the tail.
        if (!entity.isRiding()) {
            if (entity instanceof Player) {
                double factor;

                double[] angles = getSwayAngles((Player) entity, (double) partialTicks);
                headRadX = angles[0];


                {
                    swayAngleX = headRadX;

                    // Worked trace: a sway angle of 1.0 rad gives 0.2, which is inside the clamp,
                    // so the offset is 1 - 0.4 = 0.6; an angle of 5.0 gives 1.0, which is clamped
                    // to 0.45, for an offset of 0.1.
                    factor = swayAngleX / 5;
                    factor = MathHelper.clamp(factor, -1, 0.45);
                    swayAngleX = factor;
                    finAbsoluteOffset = 1.0 - (swayAngleX * 2);
                }


            }

        } else {
            // While riding, the sway is a fixed 12°, so the root pitch becomes -40° + 24° = -16°,
            // and the side wobble is cut to a quarter.
            swayAngleX = Math.toRadians(12);
            finAbsoluteOffset = 0.25;
        }


        float wobbleMs = 4000;
        float wob = getWobblePhase(wobbleMs, entity);


        // The yaw amplitude is cos(...)/5, at most 0.2 rad times finAbsoluteOffset. Subtracting 1,
        // 2, 3 and 4 from the phase delays each segment behind its parent. The first two joints
        // add twice the sway to their pitch, while the last two subtract part of it.
        setRotationRadians(this.root, Math.toRadians(-40) + (swayAngleX * 2), (float) Math.cos(wob - 1) / 5 * finAbsoluteOffset, 0);
        setRotationRadians(this.segmentA, Math.toRadians(-8) + (swayAngleX * 2), (float) Math.cos(wob - 2) / 5 * finAbsoluteOffset, 0);
        setRotationRadians(this.segmentB, Math.toRadians(10) - (swayAngleX / 4), (float) Math.cos(wob - 3) / 5 * finAbsoluteOffset, 0);
        setRotationRadians(this.segmentC, Math.toRadians(20) - (swayAngleX), (float) Math.cos(wob - 4) / 5 * finAbsoluteOffset, 0);

        // A value of 1 also animates the fin chain
        if (headPitch == 1) {
            setRotationRadians(this.finRoot, Math.toRadians(-40) + (swayAngleX * 2), (float) Math.cos(wob - 1) / 5 * finAbsoluteOffset, 0);
            setRotationRadians(this.finA, Math.toRadians(-8) + (swayAngleX * 2), (float) Math.cos(wob - 2) / 5 * finAbsoluteOffset, 0);
            setRotationRadians(this.finB, Math.toRadians(10) - (swayAngleX / 4), (float) Math.cos(wob - 3) / 5 * finAbsoluteOffset, 0);
            setRotationRadians(this.finC, Math.toRadians(20) - (swayAngleX), (float) Math.cos(wob - 4) / 5 * finAbsoluteOffset, 0);
        }

    }

    @Override
    public void renderModel(Level level, int color, float partialTicks) {
        // The colour value is passed in as headPitch, so only colour 1 reaches the fin branch.
        // Without that branch the fins keep their last rotations.
        this.animateSegments(0, 0, 0, 0, color, partialTicks, level);
        this.root.render(0.0625f);
        if (color == 1) {
            this.finRoot.render(0.0625f);
        }
    }
}
