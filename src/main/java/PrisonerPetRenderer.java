/**
 * Entity renderer whose texture is the owning PrisonerPet's current skin field, falling back to
 * the zombie texture when that field is null; the LivingRenderState and Entity overloads cast
 * their argument and delegate to the EntityRenderState overload.
 */
class PrisonerPetRenderer extends EntityRenderer {
    private final ResourceLocation defaultTexture = new ResourceLocation("textures/entity/zombie/zombie.png");
    final PrisonerPet holder;

    PrisonerPetRenderer(PrisonerPet holder, PlayerRenderer theRenderManager) {
        super(theRenderManager);
        this.holder = holder;
    }

    protected ResourceLocation getEntityTexture(EntityRenderState entity) {
        return holder.skin != null ? holder.skin : defaultTexture;
    }

    @Override
    protected ResourceLocation getEntityTexture(LivingRenderState living) {
        return this.getEntityTexture((EntityRenderState) living);
    }

    @Override
    protected ResourceLocation getEntityTexture(Entity entity) {
        return this.getEntityTexture((EntityRenderState) entity);
    }
}
