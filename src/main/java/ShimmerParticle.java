/*
 * A small textured cube particle that drifts with random horizontal speed, takes one of three
 * shared model parts at random and draws itself at its interpolated position. The constructor
 * lazily builds the static model parts on first use, and render picks a part by type, applies
 * lighting from the given entity and shrinks the cube during its last five ticks.
 */
import java.util.function.Consumer;

public class ShimmerParticle extends Particle {

    public static ModelPart modelDefault;
    public static ModelPart modelSecond;
    public static ModelPart modelThird;
    /**
     * Random value 0, 1 or 2 choosing which static model part render draws.
     */
    protected int type;

    public ShimmerParticle(World world, double x, double y, double z, double vmod) {
        super(world, x, y, z);
        super.particleScale = 0.5f;
        // Lifetime is 20 to 29 ticks.
        super.maxAge = 20 + super.random.nextInt(10);
        // Random factors are in [0, 1), so horizontal drift is only ever toward positive X and Z,
        // up to 0.05.
        super.motionX = ( super.random.nextFloat() ) * 0.05f;
        super.motionZ = ( super.random.nextFloat() ) * 0.05f;
        // A vmod of 0 gives no vertical speed; otherwise vmod plus a random value in [0, 0.1).
        super.motionY = vmod == 0 ? vmod : super.random.nextDouble() * 0.1f + vmod;
        // The first particle built creates the three parts and every later particle shares them;
        // they differ only in texture row offset.
        if (modelDefault == null) {
            ModelBase2 model = new ParticleModel(this);
            model.textureWidth = 64;
            model.textureHeight = 64;
            modelDefault = new ModelPart(model, 0, 2);
            modelDefault.addBox(-0.5f, -0.5f, 0.5f, 1, 1, 1);

            modelSecond = new ModelPart(model, 0, 4);
            modelSecond.addBox(-0.5f, -0.5f, 0.5f, 1, 1, 1);

            modelThird = new ModelPart(model, 0, 6);
            modelThird.addBox(-0.5f, -0.5f, 0.5f, 1, 1, 1);
        }

        this.type = super.random.nextInt(3);
    }

    public void render(VertexBuffer tessellator, Entity entity, float partialTicks, float rotationX, float rotationZ, float rotationYZ, float rotationXY, float rotationXZ) {
        try {
            // Interpolates between the previous and current tick by partialTicks, then subtracts
            // the interpolated view position so the cube is placed relative to it.
            float x = (float) (super.prevPosX + (super.posX - super.prevPosX) * partialTicks - interpPosX);
            float y = (float) (super.prevPosY + (super.posY - super.prevPosY) * partialTicks - interpPosY);
            float z = (float) (super.prevPosZ + (super.posZ - super.prevPosZ) * partialTicks - interpPosZ);

            int remaining = super.maxAge - super.age;
            // With 10 ticks left the scale is 0.75; with 3 left it is 0.75 * 0.6 = 0.45; at 0 it
            // reaches 0.
            float scale = 0.75f * (remaining < 5 ? remaining / 5f : 1);

            ModelPart model = modelDefault;


            if (type == 1) {
                model = modelSecond;
            } else if (type == 2) {
                model = modelThird;
            }

            Game.getInstance().getTextureManager().bindTexture(SpriteParticle.particleTexture);

            // Light comes from the passed entity, not from the particle's position.
            int brightness = entity.getBrightnessForRender();

            if (entity.isBurning()) {
                // Through the split below, 15728880 gives 240 for both block and sky values.
                brightness = 15728880;
            }

            int blockBrightness = brightness % 65536;
            int skyBrightness = brightness / 65536;
            // The lightmap unit is activated only to set its coordinates, then the default unit is
            // restored before colour and drawing.
            GlState.setActiveTexture(LightmapState.lightmapTexUnit);
            LightmapState.setLightmapTextureCoords(LightmapState.lightmapTexUnit, blockBrightness, skyBrightness);
            GlState.setActiveTexture(LightmapState.defaultTexUnit);
            GlState.color(1, 1, 1, 1);

            // The push and pop keep the translate and scale from affecting later drawing.
            GlState.pushMatrix();

            GlState.translate(x, y, z);
            GlState.scale(scale, scale, scale);
            ItemLighting.enableStandardItemLighting();

            // The 1-unit box times 0.0625 gives sides of 0.0625 before the scale above.
            model.render(0.0625f);

            ItemLighting.disableStandardItemLighting();

            GlState.popMatrix();
        } catch (Throwable e) {
            // pass the failure to the global error handler, then rethrow it unchanged
            Object handler = ErrorHandler.errorHandler;
            if (handler != null) {
                ((Consumer<Throwable>) handler).accept(e);
            }
            throw sneakyThrow(e);
        }
    }

    public int getRenderType() {
        return 3;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
