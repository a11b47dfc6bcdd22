/**
 * Builds a multi-segment hat as one chain of model parts and re-poses that chain each frame from
 * the wearer's motion before drawing it. On every call, apply first runs updateSway if more than
 * 50 ms have passed, then has renderHat pose and draw the hat for the render context's entity, or
 * for the local player when there is none. renderHat takes bend angles from the cape's lag behind
 * the body, the view pitch, the limb swing and a tick-based wobble, and walks the chain through
 * each part's first child. The sway state is static, so every instance shares one target and one
 * current value, and only the local player's hat reads them.
 */
public class HatModel extends ModelBase2 implements Chainable {
    public static final ResourceLocation hatTexture = new ResourceLocation("p13n", "models/hats/xmas.png");
    public static final int TEXTURE_SIZE = 16;

    private final ModelPart hatModel = new ModelPart(this).setTextureSize(40, 34);

    public HatModel() {
        hatModel.setRotationPoint(-5.0F, -10.03125F, -5.0F);
        // Base slab is 10 wide, 10 deep and TEXTURE_SIZE / 8 = 2 high; each later part is added as
        // the sole child of the one before, so every rotation point is relative to its parent.
        hatModel.setTextureOffset(0, 0).addBox(0, 0, 0, 10, TEXTURE_SIZE / 8, 10); // base

        ModelPart middle = new ModelPart(this).setTextureSize(40, 34);
        middle.setRotationPoint(4.0F, -2.7F, 4.0F);
        middle.setTextureOffset(0, 12).addBox(-3, 0, -3, 8, 3, 8);
        middle.rotateAngleX = 0.1F;
        hatModel.addChild(middle);

        ModelPart top = new ModelPart(this).setTextureSize(40, 34);
        top.setRotationPoint(1.0F, -1.7F, 1.0F);
        top.setTextureOffset(0, 12).addBox(-3, 0, -3, 6, 2, 6);
        top.rotateAngleX = 0.1F;
        middle.addChild(top);

        ModelPart top2 = new ModelPart(this).setTextureSize(40, 34);
        top2.setRotationPoint(1.0F, -2.0F, 0.0F);
        top2.setTextureOffset(0, 12).addBox(-1.0F, 0.0F, -2.0F, 4, 4, 4);
        top2.rotateAngleX = 0.6F;
        top.addChild(top2);

        ModelPart top3 = new ModelPart(this).setTextureSize(40, 34);
        top3.setRotationPoint(2.0F, -3.0F, 0.0F);
        top3.setTextureOffset(0, 12).addBox(-2.0F, 1.4F, -1.5F, 3, 2, 3);
        top3.rotateAngleX = 0.2F;
        top2.addChild(top3);

        ModelPart top4 = new ModelPart(this).setTextureSize(40, 34);
        top4.setRotationPoint(0.0F, 0.0F, 0.0F);
        top4.setTextureOffset(0, 12).addBox(-0.5F, 0.5F, -1.0F, 4, 2, 2);
        top4.rotateAngleX = -0.4F;
        top3.addChild(top4);

        ModelPart top5 = new ModelPart(this).setTextureSize(40, 34);
        top5.setRotationPoint(0.0F, 0.0F, 0.0F);
        top5.setTextureOffset(0, 12).addBox(3.5F, -0.5F, -0.5F, 3, 1, 1);
        top5.rotateAngleX = 0.8F;
        top4.addChild(top5);

        ModelPart last = new ModelPart(this).setTextureSize(40, 34);
        last.setRotationPoint(0.0F, 0.0F, 0.0F);
        last.setTextureOffset(0, 0).addBox(5.0F, -1.2F, -1.0F, 2, 2, 2);
        last.rotateAngleX = 0.05F;
        top5.addChild(last);

        hatModel.compiled = true;
    }

    public void renderHat(Entity entity, float ticks, float partialTicks) {
        Entity clientPlayer = (AbstractClientPlayer) entity;
        Game.getInstance().getTextureManager().bindTexture(hatTexture);
        GlState.pushMatrix();

        boolean isSneaking = entity.isSneaking();

        if (isSneaking)
            GlState.translate(0, 0.06, 0);

        GlState.scale(0.95f, 0.95f, 0.95f);

        AbstractClientPlayer player = (AbstractClientPlayer) entity;
        // Cape position minus body position, both interpolated by partialTicks; how far the cape
        // lags behind serves as a measure of recent motion.
        double capeDx = player.prevCapeX + (player.capeX - player.prevCapeX) * partialTicks - (player.prevPosX + (player.posX - player.prevPosX) * partialTicks);
        double capeDy = player.prevCapeY + (player.capeY - player.prevCapeY) * partialTicks - (player.prevPosY + (player.posY - player.prevPosY) * partialTicks);
        double capeDz = player.prevCapeZ + (player.capeZ - player.prevCapeZ) * partialTicks - (player.prevPosZ + (player.posZ - player.prevPosZ) * partialTicks);
        float yawOffset = player.prevRenderYawOffset + (player.renderYawOffset - player.prevRenderYawOffset) * partialTicks;
        double yawSin = MathHelper.sin(yawOffset * 3.1415927F / 180.0F);
        double yawCos = -MathHelper.cos(yawOffset * 3.1415927F / 180.0F);
        MathHelper.clamp((float) capeDy * 10.0F, -40.0F, 12.0F);
        // Projects the horizontal cape offset onto the yaw direction (converted from degrees to
        // radians above) and scales it by 100.
        float forwardSway = (float) (capeDx * yawSin + capeDz * yawCos) * 100.0F;
        float pitch = clientPlayer.prevRotationPitch + (clientPlayer.rotationPitch - clientPlayer.prevRotationPitch) * partialTicks;
        // Pitch 0 gives 0.9 and pitch ±90 gives 0, which top5 later turns into X 0.6, Z -0.6 and X
        // -0.3, Z 3.0 respectively.
        float rotationFactor = (90 - Math.abs(pitch)) / 100.0f;
        float wobble = Math.min(forwardSway, 120.0F);
        // Capped at -0.7 once capeDy exceeds 2.1; capeDy 0.6 gives -0.2, and a negative capeDy
        // gives a positive value with no bound.
        float spawnUpFactor = (float) (capeDy / 3 > 0.7 ? -0.7 : -capeDy / 3);
        // Oscillates within ±0.025 with a period of 20π, about 63 ticks.
        float horizontalWobble = (float) Math.cos(ticks / 10f) / 40.0f;
        float limbSwingDelta = player.limbSwing - player.prevLimbSwing;
        float limbPhase = -(player.prevLimbSwing + limbSwingDelta * partialTicks);
        float swingProgress = player.prevSwingProgress + (player.swingProgress - player.prevSwingProgress) * partialTicks;
        // Adds up to 70 from the arm swing on top of the forward sway, which was capped at 120.
        wobble += Math.abs(MathHelper.cos(limbPhase * 3.1415927F - 0.2F) * swingProgress) * 70.0F;
        float spin = 0;

        if (player == Game.getInstance().player) {
            // step the current sway toward the target at a frame-rate independent speed
            float change = 3.0f / (Game.getFps() + 1);

            // At 59 fps the step is 3 / 60 = 0.05 per frame.
            if(currentSway < targetSway)
                currentSway += change;

            if(currentSway > targetSway)
                currentSway -= change;

            float tilt = -currentSway;

            // Sway spins top4 by currentSway / 1.5 and reduces its upward bend by currentSway.
            spin = tilt / -1.5f;
            spawnUpFactor += tilt;
        }

        // Relies on the chain built in the constructor, where each part has exactly one child:
        // hatModel's first child is middle, and middle's first child is top.
        ModelPart part = (ModelPart) ((ModelPart) hatModel.childModels.get(0)).childModels.get(0); // top

        part.rotateAngleY = 0.0F + pitch / 300.0F + (-wobble / 200.0F);
        part.rotateAngleX = 0.1F + spawnUpFactor / 2.0f;

        ModelPart part2 = part;

        part = (ModelPart) part.childModels.get(0); // top2

        part.rotateAngleY = 0.0F + pitch / 200.0F;

        part2.rotateAngleX = 0.1F + spawnUpFactor / 4.0f;

        part = (ModelPart) part.childModels.get(0); // top3

        part.rotateAngleY = 0.0F + pitch / 100.0F + (-wobble / 100.0F);

        part = (ModelPart) part.childModels.get(0); // top4

        part.rotateAngleX = spawnUpFactor;
        part.rotateAngleY = horizontalWobble;
        part.rotateAngleZ = spin;

        part = (ModelPart) part.childModels.get(0); // top5

        part.rotateAngleX = rotationFactor - 0.3f;
        part.rotateAngleZ = 3.0f - rotationFactor * 4.0f;

        part = (ModelPart) part.childModels.get(0); // last

        part.rotateAngleX = horizontalWobble / -2.0f;
        part.rotateAngleY = horizontalWobble / 4.0f;

        // compiled is false only for the duration of this render and is set back to true
        // afterwards, the state the constructor left it in.
        hatModel.compiled = false;
        hatModel.render(1);
        hatModel.compiled = true;
        GlState.popMatrix();
    }

    private static float lastSwingProgress = 0;
    private static float targetSway = 0, currentSway = 0;
    /**
     * Grows the target by the swing change divided by 190, then decays it by 0.15 and clamps it to
     * [0, 1]; a target of 0.5 with a swing change of 0.5 gives 0.5 + 0.0026 - 0.15 ≈ 0.353.
     */
    public void updateSway(){
        float swingProgress = Game.getInstance().player.swingProgress;

        if(swingProgress != lastSwingProgress)
            targetSway += Math.abs(swingProgress - lastSwingProgress) / 190.0f;

        if(targetSway > 0){
            targetSway -= 0.15f;
        }

        if(targetSway > 1.0f)
            targetSway = 1.0f;

        if(targetSway < 0)
            targetSway = 0;

        lastSwingProgress = swingProgress;
    }

    long lastUpdate = System.currentTimeMillis();

    @Override
    public void apply(float partialTicks, ModelParams params) {
        // Throttles updateSway to about 20 calls per second, so the decay rate does not follow the
        // frame rate.
        if(System.currentTimeMillis() - lastUpdate > 50)
            { updateSway(); lastUpdate = System.currentTimeMillis(); }

        Entity entity = ServiceHolder.getInstance().manager.eventListener.getContext().entity;
        renderHat(entity == null ? Game.getInstance().player : entity, TimeUtil.getTicks(), partialTicks);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
