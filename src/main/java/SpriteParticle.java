/**
 * Particle rendered as a small textured box model.
 */
public class SpriteParticle extends Particle {
	
	/**
	 * Texture bound before every draw of the shared model; its 64x64 size matches the texture
	 * dimensions set on the model below.
	 */
	public static final ResourceLocation particleTexture = new ResourceLocation("p13n", "textures/particles.png");
	/**
	 * Shared by every instance and built lazily by the first constructor call, so all particles
	 * draw the same cube with the model that was created around the first particle.
	 */
	public static ModelPart particleModel = null;

	/**
	 * Lifetime is 20 to 29 ticks, horizontal speed is a random value in [0, 0.05) on X and Z, and
	 * the grav argument becomes the vertical speed unchanged.
	 */
	public SpriteParticle(World world, double x, double y, double z, double grav) {
		super(world, x, y, z);
        super.particleScale = 0.5F;
        super.maxAge = 20 + super.random.nextInt(10);
        super.motionX = super.random.nextFloat() * 0.05F;
        super.motionZ = super.random.nextFloat() * 0.05F;
		super.motionY = grav;
		
		if (particleModel == null) {
			ModelBase2 model = new ParticleModel(this);
			
			model.textureWidth = 64;
			model.textureHeight = 64;
			particleModel = new ModelPart(model, 0, 0);
			particleModel.addBox(-0.5F, -0.5F, 0.5F, 1, 1, 1);
		}
	}

	@Override
	public int getRenderType() {
		return 3;
	}
	
	@Override
	public void render(VertexBuffer vb, Entity entity, float partialTicks, float rotationX, float rotationZ, float rotationYZ, float rotationXY, float rotationXZ) {
		// Interpolates between the previous and current tick positions by partialTicks, then
		// subtracts interpPos so the translation is relative to the render origin.
		float pX = (float)(super.prevPosX + (super.posX - super.prevPosX) * partialTicks - interpPosX);
        float pY = (float)(super.prevPosY + (super.posY - super.prevPosY) * partialTicks - interpPosY);
        float pZ = (float)(super.prevPosZ + (super.posZ - super.prevPosZ) * partialTicks - interpPosZ);
        // Example: with maxAge 25 and age 23, timeOffset is 2 and the scale below is 0.5 * 0.4 =
        // 0.2.
        int timeOffset = super.maxAge - super.age;
        // shrink the particle during its last five ticks
        float j = 0.5F * (timeOffset < 5 ? timeOffset / 5F : 1F);
        
        Game.getInstance().getTextureManager().bindTexture(particleTexture);
        
        int k = entity.getBrightnessForRender();
        
        if(entity.isBurning()) {
        	// 15 << 20 | 15 << 4 is 15728880, which the next two lines split into 240 and 240.
        	k = 15 << 20 | 15 << 4;
        }
        
        // The low 16 bits and high 16 bits of the packed brightness become the two lightmap
        // texture coordinates.
        int l1 = k % 65536;
        int l2 = k / 65536;
        GlState.setActiveTexture(LightmapState.lightmapTexUnit);
        LightmapState.setLightmapTextureCoords(LightmapState.lightmapTexUnit, l1, l2);
        GlState.setActiveTexture(LightmapState.defaultTexUnit);
        
        GlState.color(1F, 1F, 1F, 1F);
        // The push/pop pair keeps this translate and scale from leaking into later draws.
        GlState.pushMatrix();
        GlState.translate(pX, pY, pZ);
        GlState.scale(j, j, j);
        ItemLighting.enableStandardItemLighting();
        particleModel.render(0.0625F);
        ItemLighting.disableStandardItemLighting();
        GlState.popMatrix();
	}
}
