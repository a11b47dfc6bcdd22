/**
 * Builds a tail from seven boxes and poses it each frame from the wearer's movement. The body is
 * the root, with two chains attached to it: head, then neck, then jaw, and leftFin, then rightFin,
 * then leftFinTip. Each chain rotates relative to its parent. The second chain uses the same
 * texture offsets and boxes as the first, with its x offsets and y/z angles flipped in sign.
 * renderModel calls setAngles and then renders the body, so the angles set in the constructor are
 * replaced on every render.
 */
public class ModelTailFin extends ModelBase {
    // Parts
    private final ModelPart body = new ModelPart(this, 0, 0);
    private final ModelPart head;
    private final ModelPart neck;
    private final ModelPart jaw;
    private final ModelPart leftFin;
    private final ModelPart leftFinTip;
    private final ModelPart rightFin;

    public ModelTailFin() {
        // Body
        this.body.addBox(-1.5f, -0.5f, -0.5f, 3, 9, 1);
        this.body.setRotationPoint(0, 0, 1);
        this.body.setTextureSize(64, 32);
        this.setRotationDegrees(this.body, 55, 0, 0);

        // Head
        this.head = new ModelPart(this, 0, 10);
        this.head.addBox(-1.0f, 0f, -0.5f, 2, 8, 1);
        this.head.setRotationPoint(-1, 0.5f, 0);
        this.head.setTextureSize(64, 32);
        this.setRotationDegrees(this.head, -2, -8, 11);

        // Head Fin
        this.neck = new ModelPart(this, 0, 19);
        this.neck.addBox(-1.0f, 0f, -0.5f, 2, 7, 1);
        this.neck.setRotationPoint(-1.5f, 0, 0);
        this.neck.setTextureSize(64, 32);
        this.setRotationDegrees(this.neck, 0, -6, 0);

        // Jaw
        this.jaw = new ModelPart(this, 6, 19);
        this.jaw.addBox(-0.5f, 0f, -0.5f, 1, 6, 1);
        this.jaw.setRotationPoint(-0.5f, 0, 0);
        this.jaw.setTextureSize(64, 32);
        this.setRotationDegrees(this.jaw, 0, -6, 15);

        // Left Fin
        this.leftFin = new ModelPart(this, 0, 10);
        // Mirroring flips the shared (0, 10) texture so this fin reads as the head's opposite
        // side.
        this.leftFin.mirror = true;
        this.leftFin.addBox(-1.0f, 0f, -0.5f, 2, 8, 1);
        this.leftFin.setRotationPoint(1, 0.5f, 0);
        this.leftFin.setTextureSize(64, 32);
        this.setRotationDegrees(this.leftFin, -2, 8, -11);

        // Right Fin
        this.rightFin = new ModelPart(this, 0, 19);
        this.rightFin.addBox(-1.0f, 0f, -0.5f, 2, 7, 1);
        this.rightFin.setRotationPoint(1.5f, 0, 0);
        this.rightFin.setTextureSize(64, 32);
        this.setRotationDegrees(this.rightFin, 0, 6, 0);

        // Right Fin tip
        this.leftFinTip = new ModelPart(this, 6, 19);
        this.leftFinTip.addBox(-0.5f, 0f, -0.5f, 1, 6, 1);
        this.leftFinTip.setRotationPoint(0.5f, 0, 0);
        this.leftFinTip.setTextureSize(64, 32);
        this.setRotationDegrees(this.leftFinTip, 0, 6, -15);

        // Both chains hang from body, so a single render of body draws all seven parts.
        this.rightFin.addChild(this.leftFinTip);
        this.leftFin.addChild(this.rightFin);

        this.neck.addChild(this.jaw);
        this.head.addChild(this.neck);

        this.body.addChild(this.head);
        this.body.addChild(this.leftFin);
    }

    public void setAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float partialTicks, Entity entity) {
        // The 8000 period feeds only the cosine wobble below.
        float phase = ModelBase.getWobblePhase(8000, entity);
        double bodyX = 0;
        double bodyZ = 0;

        // A rider gets a fixed extra 60° pitch and no roll. A non-player that is not riding keeps
        // both offsets at zero.
        if (!entity.isRiding()) {
            if (entity instanceof Player) {
                double[] motion = getSwayAngles((Player) entity, partialTicks);

                bodyX += motion[0];
                bodyZ += motion[2];

                // Player sway is softened by a slow cosine. For example, motion[0] = 0.5 with cos
                // = 1 gives bodyX = 0.5 − 0.067 = 0.433, which scales to 0.26.
                bodyX -= Math.cos(phase - 1.0F) / 15.0D;
                bodyZ -= Math.cos(phase - 1.0F) / 25.0D;

                // The clamp lets the tail swing back by up to 1 rad but forward by only 0.45 rad.
                // Roll is limited to ±0.5 rad.
                bodyX = MathHelper.clamp(bodyX * 0.6D, -1D, 0.45D);
                bodyZ = MathHelper.clamp(bodyZ * 0.5D, -0.5D, 0.5D);
            }
        } else {
            bodyX += Math.toRadians(60D);
        }

        // Base pitch is 50°. A rider gets 110°.
        setRotationRadians(this.body, Math.toRadians(50D) + bodyX, -bodyZ, 0);

        // Each child gets a tenth of the body pitch added to its roll, with the opposite sign on
        // the second chain, so the two sides splay apart symmetrically as the body tilts.
        setRotationRadians(this.head, Math.toRadians(-2d), Math.toRadians(-5), Math.toRadians(11d) + bodyX / 10);
        setRotationRadians(this.neck, Math.toRadians(-2d), Math.toRadians(-7), bodyX / 10);
        setRotationRadians(this.jaw, Math.toRadians(-2d), Math.toRadians(-10), Math.toRadians(10d) + bodyX / 10);
        setRotationRadians(this.leftFin, Math.toRadians(-2d), Math.toRadians(5), Math.toRadians(-11d) - bodyX / 10);
        setRotationRadians(this.rightFin, Math.toRadians(-2d), Math.toRadians(7), -bodyX / 10);
        setRotationRadians(this.leftFinTip, Math.toRadians(-2d), Math.toRadians(10), Math.toRadians(-10d) - bodyX / 10);
    }

    @Override
    public void renderModel(Level level, int color, float partialTicks) {
        this.setAngles(0, 0, 0, 0, 0, partialTicks, level);
        // 0.0625 is 1/16, the scale applied to the box units.
        this.body.render(0.0625F);
    }
}
