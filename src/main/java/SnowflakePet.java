/**
 * Draws the snowflake wavefront model, orbiting the player only when the spot is NORMAL and there
 * is an entity; otherwise it draws untransformed. The orbit turns one degree per 10 ms about y,
 * bobs 0.2 plus sin(time / 100) times 0.2 high and sits 2 units along negative z. When the
 * millisecond clock modulo 100 is 1 and the game is not paused, one snow particle spawns at eye
 * height on a circle whose radius comes from the entity's masked encodedRadius, at the orbit angle
 * plus 90 degrees plus the entity yaw.
 */
public class SnowflakePet implements Chainable {
    private final Chainable model;

    public SnowflakePet() {
        this.model = RendererFactory.createFromStream(
                ResourceStreams.openResource(
                        new ResourceLocation("p13n", "models/pets/snezhinka.model")),
                "wavefront");
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        LayerContext context = ServiceHolder.getInstance().manager.eventListener.getContext();

        boolean isThirdPerson = context.spot == PlayerMode.NORMAL;

        if(isThirdPerson && context.entity != null) {
            long time = System.currentTimeMillis() / 10L;

            GlState.rotate(time % 360, 0f, 1f, 0f);

            GlState.translate(0.0D, 0.2D + Math.sin(time / 100D) * 0.2D, -2.0D);

            if(System.currentTimeMillis() % 100 == 1 && !Game.getInstance().isGamePaused()) {
                double angleZ = Math.toRadians(time % 360 + 90.0D + context.entity.rotationYaw);
                // the radius is stored as masked float bits
                float size = Float.intBitsToFloat(FloatBits.decode(context.entity.encodedRadius ^ FloatBits.KEY));
                ((World) context.entity.world).spawnParticle(ParticleType.SNOW_SHOVEL, context.entity.posX + Math.cos(angleZ) * (double)size, context.entity.posY + context.entity.getEyeHeight(), context.entity.posZ + Math.sin(angleZ) * (double)size, 0.0D, -0.03D, 0.0D);
            }
        }

        this.model.apply(partialTicks, params);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
