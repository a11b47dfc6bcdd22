/**
 * Builds and animates a short three-joint tail with a fixed end cap. It uses a slow 8000 ms
 * wobble, and for players it adds turn and tilt angles taken from getSwayAngles. Every frame,
 * renderModel calls animateSegments with the colour ignored. The same yaw and roll are then
 * written to all three joints, so the tail bends as one piece, and each child adds its own rest
 * pitch.
 */
public class ModelTailFin2 extends ModelBase {

    private final ModelPart root;
    private final ModelPart bodyA;
    private final ModelPart bodyB;

    public ModelTailFin2() {
        root = new ModelPart(this, 12, 16);
        root.addBox(-1, -1, 0, 2, 2, 2);
        root.setRotationPoint(0, 0, 0);


        bodyA = new ModelPart(this, 0, 16);
        bodyA.addBox(-1.5f, -1.5f, 0, 3, 3, 3);
        bodyA.setRotationPoint(0, 0, 1);
        setRotationDegrees(bodyA, -40, 0, 0);

        bodyB = new ModelPart(this, 0, 0);
        bodyB.addBox(-2, -2, 0, 4, 4, 12);
        bodyB.setRotationPoint(0, 0, 2);
        setRotationDegrees(bodyB, -30, 0, 0);

        // The tip is not kept in a field and never gets a rotation, so it always follows bodyB's
        // pose.
        ModelPart tip = new ModelPart(this, 0, 22);
        tip.addBox(-1.5f, -1.5f, 0, 3, 3, 1);
        tip.setRotationPoint(0, 0, 12);


        bodyB.addChild(tip);
        bodyA.addChild(bodyB);

        root.addChild(bodyA);
    }


    public void animateSegments(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float partialTicks, Entity entity) {

        float wobbleMs = 8000;
        float wob = getWobblePhase(wobbleMs, entity);


        double headRadZ = 0;
        double headRadX = 0, tailRadY = 0, absoluteOffset = 1;

        if (!entity.isRiding()) {
            if (entity instanceof Player) {
                final double[] angles = getSwayAngles((Player) entity, (double) partialTicks);

                headRadX = angles[0];
                headRadZ = angles[1];
                tailRadY = angles[2];

                // The offset is taken from the clamped lift: 0.3 is reduced to 0.18, which gives
                // an offset of 0.64.
                headRadX = MathHelper.clamp(headRadX * 0.6, -1, 0.45);
                absoluteOffset = 1.0 - (headRadX * 2);
                tailRadY = MathHelper.clamp(tailRadY * 0.5, -0.5, 0.5);
            }

        } else {
            headRadX = Math.toRadians(20);
            // Riding fixes the lift at 20° and cuts the side wobble to a fifth.
            absoluteOffset = 0.20F;
        }


        // The wobble adds at most ±1/15 rad. Every joint gets this same yaw, so the bends add up
        // along the chain.
        double absTail = (-tailRadY + Math.cos(wob - 1) / 15 + headRadZ) * absoluteOffset;

        // The root has no rest pitch, so its pitch is the lift alone. bodyA and bodyB keep their
        // -40° and -30° rest angles from the constructor.
        setRotationRadians(this.root, headRadX, absTail, (-tailRadY / 4));
        setRotationRadians(this.bodyA, Math.toRadians(-40) + headRadX, absTail, (-tailRadY / 4));
        setRotationRadians(this.bodyB, Math.toRadians(-30) + headRadX, absTail, (-tailRadY / 4));

    }

    @Override
    public void renderModel(Level level, int color, float partialTicks) {
        this.animateSegments(0, 0, 0, 0, 0, partialTicks, level);
        this.root.render(0.0625f);
    }
}
