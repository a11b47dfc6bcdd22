/**
 * Shared base for the render-only models. It supplies rotation setters, a time-based wobble phase
 * offset per entity, and getSwayAngles, which turns a player's interpolated movement into lift,
 * turn and tilt angles. Subclasses implement renderModel and call these helpers to pose their
 * parts before each render.
 */
public abstract class ModelBase extends ModelBase2 {

    public abstract void renderModel(Level level, int color, float partialTicks);

    protected void setRotationRadians(ModelPart model, double x, double y, double z) {
        // Values are narrowed to float here, which is the type of the part's rotation fields.
        model.rotateAngleX = (float) x;
        model.rotateAngleY = (float) y;
        model.rotateAngleZ = (float) z;
    }

    protected void setRotationDegrees(ModelPart model, float x, float y, float z) {
        this.setRotationRadians(model, (float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }

    // Phase in radians that completes a full turn every div milliseconds, offset per entity
    public static float getWobblePhase(double div, Entity entity) {
        // Worked trace: with div 4000 and (time + hash) % 4000 = 1000, the result is 0.25 × 2π =
        // π/2.
        return (float) ((double) ((System.currentTimeMillis() + entity.hashCode()) % div) / div * 2 * Math.PI);
    }

    protected double[] getSwayAngles(Player player, double partialTicks) {
        // Each difference is the interpolated x, y or z minus the interpolated capeX, capeY or capeZ
        // field. All of them are blended with partialTicks so the result is smooth between ticks.
        double posDiffX = (player.prevPosX + (player.posX - player.prevPosX) * partialTicks) - (player.prevCapeX + (player.capeX - player.prevCapeX) * partialTicks);
        double posDiffY = (player.prevPosY + (player.posY - player.prevPosY) * partialTicks) - (player.prevCapeY + (player.capeY - player.prevCapeY) * partialTicks);
        double posDiffZ = (player.prevPosZ + (player.posZ - player.prevPosZ) * partialTicks) - (player.prevCapeZ + (player.capeZ - player.prevCapeZ) * partialTicks);

        float playerYaw = player.prevRenderYawOffset + (player.renderYawOffset - player.prevRenderYawOffset) * (float) partialTicks;
        double yawRadY = Math.sin(playerYaw * ((float) Math.PI) / 180);
        // The sine and negated cosine of the yaw rotate the horizontal difference into the
        // player's own frame. headRadX takes the component along the facing direction and headRadZ
        // the component across it.
        double yawRadX = -Math.cos(playerYaw * ((float) Math.PI) / 180);

        // The vertical difference is scaled by 10 and kept between -6 and 32, measured in degrees.
        float headRadY = MathHelper.clamp((float) posDiffY * 10, -6, 32);

        float headRadX = (float) (posDiffX * yawRadY + posDiffZ * yawRadX) * 100;
        float headRadZ = (float) (posDiffX * yawRadX - posDiffZ * yawRadY) * 100;

        // Negative values along the facing axis are zeroed, so movement only ever adds to the lift
        // from this term.
        if (headRadX < 0) {
            headRadX = 0;
        }

        headRadY = (headRadY + this.getSwayAmount(player, (float) partialTicks));
        // Worked trace: a forward difference of 0.05 gives 5, which becomes 5 / 2.5 = 2°. That is
        // added to the vertical and swing term.
        headRadX = headRadX / 2.5f + headRadY;

        // Angles are built up in degrees and converted only here. The sideways value is returned
        // twice: as a small turn (-1/20) and as a tilt (1/2).
        return new double[]{
                Math.toRadians(headRadX),
                Math.toRadians(-headRadZ / 20),
                Math.toRadians(headRadZ / 2)
        };
    }

    protected float getSwayAmount(Player player, float partialTicks) {
        float swingAmount = player.prevSwingAmount + (player.limbSwingAmount - player.prevSwingAmount) * partialTicks;
        // The result swings with limbSwing × 6 and peaks at ±12° times the interpolated swing
        // amount, so it is 0 when the player is standing still.
        return MathHelper.sin((player.prevLimbSwing + (player.limbSwing - player.prevLimbSwing) * partialTicks) * 6) * 12 * swingAmount;
    }
}
