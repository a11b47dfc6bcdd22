/**
 * Draws one or more copies of a six-part serpent-like chain, with the copies set by a colour
 * value. Every copy shares the same ModelPart instances, so renderModel must call animateChain
 * right before each render to rewrite the rotations for that copy. animateChain turns the player's
 * sway angles, a wobble phase and per-copy offsets into pitch, yaw and roll for each joint. Colour
 * 0 draws one chain, colour 1 draws two mirrored chains, and colour 2 draws nine chains spread in
 * three rows.
 */
public class ModelSerpentChain extends ModelBase {

    private final ModelPart root;
    private final ModelPart jawBase;
    private final ModelPart jawMid;
    private final ModelPart jawLower;
    private final ModelPart headTip;
    private final ModelPart headCap;


    public ModelSerpentChain() {
        // Only the root uses the default texture offset; every other part gives its own texture
        // coordinates.
        root = new ModelPart(this);
        root.addBox(-1, -1, 0, 2, 2, 3);
        root.setRotationPoint(0, 0, 0);
        setRotationDegrees(root, -15, 0, 0);

        jawBase = new ModelPart(this, 10, 0);
        jawBase.addBox(-1.5f, -1.5f, 0, 3, 3, 2);
        jawBase.setRotationPoint(0, 0, 1.5f);
        setRotationDegrees(jawBase, -15, 0, 0);

        jawMid = new ModelPart(this, 0, 5);
        jawMid.addBox(-2f, -2f, 0, 4, 4, 4);
        jawMid.setRotationPoint(0, 0, 1.5f);
        setRotationDegrees(jawMid, -15, 0, 0);

        jawLower = new ModelPart(this, 0, 13);
        jawLower.addBox(-2.5f, -2.5f, 0, 5, 5, 8);
        jawLower.setRotationPoint(0, 0, 3.0f);
        setRotationDegrees(jawLower, -25, 0, 0);

        headTip = new ModelPart(this, 0, 26);
        headTip.addBox(-2, -2, 0, 4, 4, 2);
        headTip.setRotationPoint(0f, 0f, 7.4f);
        setRotationDegrees(headTip, 15, 0, 0);

        headCap = new ModelPart(this, 12, 26);
        headCap.addBox(-1.5f, -1.5f, 0, 3, 3, 2);
        headCap.setRotationPoint(0, 0, 1.4f);
        setRotationDegrees(headCap, 15, 0, 0);
        headTip.addChild(headCap);
        jawLower.addChild(headTip);

        jawMid.addChild(jawLower);
        jawBase.addChild(jawMid);

        root.addChild(jawBase);
    }


    /**
     * The value passed as netHeadYaw is added to the root's pitch, and headPitch is added to its
     * yaw. Both are spread offsets that set where each copy points. phaseOffset shifts the side
     * wobble, and swayPhaseOffset is read only in mode 2.
     */
    private void animateChain(int color, float phase, float phaseOffset, float swayPhaseOffset, float netHeadYaw, float headPitch, float partialTicks, Entity entity) {
        double swayAngleX = 0;
        double headRadX = 0, headRadY = 0, headRadZ = 0;

        double absoluteOffset = 1;

        if (!entity.isRiding()) {
            if (entity instanceof Player) {
                double factor;

                double[] angles = getSwayAngles((Player) entity, (double) partialTicks);
                headRadX = angles[0];
                headRadY = angles[1];
                headRadZ = angles[2];

                // Modes 0 and 1 keep 60% of the sway angle, clamped to [-1, 0.45], and limit the
                // sideways angle to ±0.5 rad. For example, an angle of 0.5 gives a sway of 0.3.
                switch (color) {
                    case 0:
                    case 1:

                        swayAngleX = headRadX;
                        factor = swayAngleX * 0.6;
                        factor = MathHelper.clamp(factor, -1, 0.45);
                        swayAngleX = factor;

                        factor = MathHelper.clamp(headRadZ, -0.5, 0.5);
                        headRadZ = factor;

                        break;

                    // Mode 2 damps the sway much more, capping it at 0.2 rad. It then adds its own
                    // cos/30 drift of up to ±0.033 rad, so each copy bobs out of step with the
                    // others.
                    case 2:

                        factor = headRadZ * 0.5;
                        factor = MathHelper.clamp(factor, -1, 0.5);
                        headRadZ = factor;

                        factor = headRadX * 0.25;
                        factor = MathHelper.clamp(factor, -1, 0.20);

                        swayAngleX = factor + (Math.cos(phase + swayPhaseOffset) / 30);
                        break;
                }

                // The yaw amplitude shrinks as the chain lifts: a sway of 0.3 gives 0.4. In mode 2
                // the offset stays roughly between 0.53 and 0.67 when the sway is capped. Colour
                // values other than 0 to 2 leave the sway at 0 and the sideways angle unclamped.
                absoluteOffset = 1.0 - (swayAngleX * 2);
            }

        } else {
            // While riding, each mode uses a fixed lift and a reduced wobble. Other colour values
            // keep a sway of 0 and an offset of 1.
            switch (color) {
                case 0:
                    swayAngleX = Math.toRadians(22);
                    absoluteOffset = 0.5;
                    break;

                case 1:
                    swayAngleX = Math.toRadians(20);
                    absoluteOffset = 0.5;
                    break;

                case 2:
                    swayAngleX = Math.toRadians(15);
                    absoluteOffset = 0.75;
                    break;
            }

        }


        // The root's yaw adds headRadY outside the absoluteOffset scaling, so that part of the
        // turn is never damped. The roll is one eighth of the negated sideways angle.
        setRotationRadians(this.root, netHeadYaw + swayAngleX, ((-headRadZ / 2) + headPitch + Math.cos(phase + phaseOffset) / 8) * absoluteOffset + headRadY, (-headRadZ / 2 / 4));

        {
            // Taking the absolute value of the sideways term lifts the jaw base the same amount
            // whichever way the player leans.
            setRotationRadians(this.jawBase,
                    Math.toRadians(-15) + swayAngleX + Math.abs((-headRadZ / 2)),
                    ((-headRadZ / 2) + Math.cos(phase - 1 + phaseOffset) / 8) * absoluteOffset, (-headRadZ / 2 / 4));

            setRotationRadians(this.jawMid,
                    Math.toRadians(-15) + (swayAngleX / 2),
                    (-headRadZ / 2 + Math.cos(phase - 1.5f + phaseOffset) / 8) * absoluteOffset,
                    (-headRadZ / 2 / 4));

            // This joint uses a smaller wobble (cos/20) and a tenth-scaled roll, which steadies
            // the largest box in the chain.
            setRotationRadians(this.jawLower,
                    Math.toRadians(-25) + (swayAngleX / 2),
                    (-headRadZ / 2 + Math.cos(phase - 2 + phaseOffset) / 20) * absoluteOffset,
                    (-headRadZ / 2 / 10));

            setRotationRadians(this.headTip,
                    Math.toRadians(15) - (swayAngleX / 2),
                    (-headRadZ / 2 + Math.cos(phase - 3 + phaseOffset) / 8) * absoluteOffset, 0);

            setRotationRadians(this.headCap,
                    Math.toRadians(15) - (swayAngleX / 2.5),
                    (-headRadZ / 2 + Math.cos(phase - 4 + phaseOffset) / 8) * absoluteOffset, 0);
        }


    }

    @Override
    public void renderModel(Level level, int color, float partialTicks) {
        // The default period is 4000 ms. Mode 2 replaces it below with a slower one.
        float phase = getWobblePhase(4000, level);

        switch (color) {
            case 0: {
                this.animateChain(0, phase, 1, 1, 0, 0, partialTicks, level);

                // The -20° tilt about X is applied once before drawing. In colour 1 the second
                // chain is drawn after the same single tilt.
                GlState.rotate(-20, 1, 0, 0);
                this.root.render(0.0625f);

                break;
            }

            case 1: {
                // The two chains use headPitch values of +40° and -40°, so they splay apart in
                // yaw. Their different phaseOffsets (1 and 1.4) keep their wobbles out of step.
                this.animateChain(1, phase, 1, 1, 0, (float) Math.toRadians(40), partialTicks, level);
                GlState.rotate(-20, 1, 0, 0);
                this.root.render(0.0625f);
                this.animateChain(1, phase, 1.4f, 0, 0, (float) Math.toRadians(-40), partialTicks, level);
                this.root.render(0.0625f);

                break;
            }

            case 2: {
                // A 6500 ms period makes the nine-chain mode wobble more slowly than the 4000 ms
                // default.
                phase = getWobblePhase(6500, level);

                this.animateChain(2, phase, -1.5f, 2.5f, 0, 0, partialTicks, level);
                this.root.render(0.0625f);

                this.animateChain(2, phase, -1.3f, 1.6f, 0, (float) Math.toRadians(30), partialTicks, level);
                this.root.render(0.0625f);

                this.animateChain(2, phase, -1.1f, 0.7f, 0, (float) Math.toRadians(-30), partialTicks, level);
                this.root.render(0.0625f);


                // From here on, a non-zero netHeadYaw value lifts the copies into further rows at
                // 20° and then 45°. The headPitch values fan each row out sideways.
                this.animateChain(2, phase, -1.2f, 2.6f, (float) Math.toRadians(20), (float) Math.toRadians(-15), partialTicks, level);
                this.root.render(0.0625f);

                this.animateChain(2, phase, -0.9f, 1.1f, (float) Math.toRadians(20), (float) Math.toRadians(15), partialTicks, level);
                this.root.render(0.0625f);

                this.animateChain(2, phase, -0.8f, 2, (float) Math.toRadians(20), (float) Math.toRadians(45), partialTicks, level);
                this.root.render(0.0625f);

                this.animateChain(2, phase, -1.25f, 0.6f, (float) Math.toRadians(20), (float) Math.toRadians(-45), partialTicks, level);
                this.root.render(0.0625f);


                this.animateChain(2, phase, -1.4f, 0.9f, (float) Math.toRadians(45), (float) Math.toRadians(15), partialTicks, level);
                this.root.render(0.0625f);

                this.animateChain(2, phase, -1.1f, 1.6f, (float) Math.toRadians(45), (float) Math.toRadians(-15), partialTicks, level);
                this.root.render(0.0625f);

                break;
            }
        }
    }

}
