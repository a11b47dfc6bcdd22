/**
 * Builds a jointed tail with fins as a tree of boxes on a 64x32 texture and animates it each
 * frame. The constructor gives each part its texture offset, pivot, box and rest angles, then
 * links base to middle to end to tip to side fin, with chains of top and bottom fins hanging off
 * the side fin. renderModel rewrites the X and Y rotations of the five parts kept in fields from a
 * shared phase and the entity's riding or sway state, then renders from tailBase so the children
 * follow.
 */
public class TailModel extends ModelBase {
    private final ModelPart tailBase;
    private final ModelPart tailMiddle;
    private final ModelPart tailEnd;
    private final ModelPart tailTip;
    private final ModelPart sideFin;

    public TailModel() {
        this.textureWidth = 64;
        this.textureHeight = 32;
        // Parts kept only as locals are fins whose angles are set once here; renderModel never
        // touches them, so they move only with their parent.
        ModelPart finTop = new ModelPart(this, 26, 27);
        finTop.setRotationPoint(-0.5f, -0.4f, -4.0f);
        finTop.addBox(0.0f, 0.0f, -2.0f, 1, 3, 2, 0.0f);
        this.setAngles(finTop, 0.091106184f, 0.0f, 0.0f);
        this.tailMiddle = new ModelPart(this, 0, 16);
        this.tailMiddle.setRotationPoint(0.0f, 0.0f, 3.5f);
        this.tailMiddle.addBox(-1.5f, -1.5f, 0.0f, 3, 3, 5, 0.0f);
        this.setAngles(this.tailMiddle, 0.0013962634f, 0.0f, 0.0f);
        this.tailBase = new ModelPart(this, 0, 24);
        this.tailBase.setRotationPoint(0.0f, 0.5f, -0.6f);
        this.tailBase.addBox(-2.0f, -2.0f, 0.0f, 4, 4, 4, 0.0f);
        this.setAngles(this.tailBase, -0.65222955f, 0.029496064f, 0.0f);
        this.tailEnd = new ModelPart(this, 0, 9);
        this.tailEnd.setRotationPoint(0.0f, 0.0f, 4.5f);
        this.tailEnd.addBox(-1.0f, -1.0f, -0.2f, 2, 2, 5, 0.0f);
        this.setAngles(this.tailEnd, 0.27855456f, 0.0f, 0.0f);
        ModelPart finBottom = new ModelPart(this, 16, 10);
        finBottom.setRotationPoint(0.0f, 6.5f, -0.1f);
        finBottom.addBox(-0.5f, 0.0f, -2.9f, 1, 2, 3, 0.0f);
        this.setAngles(finBottom, -0.091106184f, 0.0f, 0.0f);
        ModelPart finBottomEnd = new ModelPart(this, 16, 1);
        finBottomEnd.setRotationPoint(0.0f, 4.0f, 0.0f);
        finBottomEnd.addBox(0.0f, 0.0f, -1.0f, 1, 2, 1, 0.0f);
        this.setAngles(finBottomEnd, -0.13665928f, 0.0f, 0.0f);
        this.sideFin = new ModelPart(this, 16, 21);
        this.sideFin.setRotationPoint(0.0f, 0.0f, 3.0f);
        this.sideFin.addBox(-0.5f, -0.4f, -4.0f, 1, 7, 4, 0.0f);
        this.setAngles(this.sideFin, 2.5953045f, -0.0f, 0.0f);
        ModelPart finTopMiddle = new ModelPart(this, 26, 21);
        finTopMiddle.setRotationPoint(0.0f, 0.0f, -2.0f);
        finTopMiddle.addBox(0.0f, 0.0f, -3.0f, 1, 3, 3, 0.0f);
        this.setAngles(finTopMiddle, 0.13665928f, -0.0f, 0.0f);
        this.tailTip = new ModelPart(this, 0, 3);
        this.tailTip.setRotationPoint(0.0f, 0.0f, 4.4f);
        this.tailTip.addBox(-1.0f, -1.0f, 0.0f, 2, 2, 4, 0.0f);
        this.setAngles(this.tailTip, 0.22759093f, 0.0f, 0.0f);
        ModelPart finBottomMiddle = new ModelPart(this, 16, 4);
        finBottomMiddle.setRotationPoint(-0.5f, 2.0f, 0.1f);
        finBottomMiddle.addBox(0.0f, 0.0f, -2.0f, 1, 4, 2, 0.0f);
        this.setAngles(finBottomMiddle, -0.13665928f, 0.0f, 0.0f);
        ModelPart finTopEnd = new ModelPart(this, 26, 17);
        finTopEnd.setRotationPoint(0.0f, 0.0f, -3.0f);
        finTopEnd.addBox(0.0f, 0.0f, -2.0f, 1, 2, 2, 0.0f);
        this.setAngles(finTopEnd, 0.19809487f, -0.0f, 0.0f);
        // These links form a single tree rooted at tailBase, the only part renderModel renders
        // directly.
        this.sideFin.addChild(finTop);
        this.tailBase.addChild(this.tailMiddle);
        this.tailMiddle.addChild(this.tailEnd);
        this.sideFin.addChild(finBottom);
        finBottomMiddle.addChild(finBottomEnd);
        this.tailTip.addChild(this.sideFin);
        finTop.addChild(finTopMiddle);
        this.tailEnd.addChild(this.tailTip);
        finBottom.addChild(finBottomMiddle);
        finTopMiddle.addChild(finTopEnd);
    }

    /**
     * Sets a part's rest rotation; renderModel later overwrites the X and Y values for the five
     * fields.
     */
    private void setAngles(ModelPart part, float x, float y, float z) {
        part.rotateAngleX = x;
        part.rotateAngleY = y;
        part.rotateAngleZ = z;
    }

    @Override
    public void renderModel(Level entity, int color, float partialTicks) {
        // Defaults are no extra pitch offset and full yaw swing.
        double angle = 0;
        double swing = 1.0;

        // Riding is checked first, so a riding player gets angle 12 degrees, about 0.2094 radians,
        // and swing 0.25 without any sway lookup.
        if (entity.isRiding()) {
            angle = Math.toRadians(12);
            swing = 0.25;
        } else if (entity instanceof Player) {
            double[] swings = this.getSwayAngles((Player) entity, partialTicks);
            // The first sway component is divided by 5 and clamped to the range -1 to 0.45; for
            // example 1.5 gives angle 0.3 and swing 1 - 0.6 = 0.4, while -10 gives -1 and swing 3,
            // so negative sway widens the wag.
            angle = MathHelper.clamp(swings[0] / 5, -1, 0.45);
            swing -= angle * 2;
        }

        // Each segment below reads this phase shifted by 1, 2, 3, 4 and 10, so its yaw lags the
        // one before it.
        float phase = getWobblePhase(3000d, entity);
        // X is the constructor's rest angle plus a multiple of angle (times 4, 1, -2 and -1, side
        // fin none); Y is cos(phase - k) / 5 * swing, at most 0.2 * swing in size. For angle 0.3,
        // tailBase X is -0.652 + 1.2, about 0.548.
        setRotationRadians(this.tailBase, -0.65222955f + angle * 4, (float) Math.cos(phase - 1.0F) / 5.0F * swing, 0);
        setRotationRadians(this.tailMiddle, 0.0013962633675f + angle * 1, (float) Math.cos(phase - 2.0F) / 5.0F * swing, 0);
        setRotationRadians(this.tailEnd, 0.27855456f - angle * 2, (float) Math.cos(phase - 3.0F) / 5.0F * swing, 0);
        setRotationRadians(this.tailTip, 0.22759093f - angle * 1, (float) Math.cos(phase - 4.0F) / 5.0F * swing, 0);
        setRotationRadians(this.sideFin, 2.5953045f, (float) Math.cos(phase - 10.0F) / 5.0F * swing, 0);
        // Renders the whole tree from its root with scale 0.0625, that is 1/16.
        this.tailBase.render(0.0625f);
    }
}
