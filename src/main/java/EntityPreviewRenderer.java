public final class EntityPreviewRenderer {
    private EntityPreviewRenderer() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static boolean compatMode = true;

    /**
     * Renders an entity preview with standard transformations applied.
     * This handles the GL state setup and entity rendering consistently across
     * different render contexts like GUI previews, inventory rendering, etc.
     *
     * @param hook Optional renderer used instead of the player renderer
     * @param entity The entity to render
     * @param partialTicks The partial tick for animation interpolation
     */
    public static void renderEntityPreview(PreviewRenderHook hook, Level entity, float partialTicks) {
        // Enable color material for proper entity rendering
        GlState.enableColorMaterial();
        GlState.pushMatrix();

        // Apply standard rotation for preview view
        GlState.scale(-1.0f, 1.0f, 1.0f);
        GlState.rotate(180.0f, 0.0f, 0.0f, 1.0f);

        boolean prevAlwaysRenderNameTag = entity.getAlwaysRenderNameTag();
        float prevYawOffset = entity.renderYawOffset;
        float prevSwingProgress = entity.swingProgress;
        float prevLimbSwing = entity.limbSwing;
        float prevSwingAmount = entity.prevSwingAmount;

        entity.renderYawOffset = 0f;
        entity.limbSwing = 0.0f;
        entity.swingProgress = 0.0f;
        entity.prevSwingAmount = 0.0f;
        entity.setAlwaysRenderNameTag(false);
        PlayerRenderer playerRenderer = Game.getInstance().getRenderManager();
        float prevPlayerViewY = playerRenderer.playerViewY;
        boolean prevRenderShadow = playerRenderer.shouldRenderShadow();

        playerRenderer.setPlayerViewY(180f);
        playerRenderer.setRenderShadow(false);

        if (hook != null){
            hook.render(entity, 0.0,0.0,0.0,0f,  partialTicks);
        } else {
            playerRenderer.render(entity, 0.0,0.0,0.0,0f,  partialTicks,false);
        }

        playerRenderer.setRenderShadow(prevRenderShadow);
        playerRenderer.setPlayerViewY(prevPlayerViewY);

        entity.renderYawOffset = prevYawOffset;
        entity.swingProgress = prevSwingProgress;
        entity.limbSwing = prevLimbSwing;
        entity.prevSwingAmount = prevSwingAmount;
        entity.setAlwaysRenderNameTag(prevAlwaysRenderNameTag);
        GlState.popMatrix();
    }

        /**
     * Renders an entity preview with standard transformations applied.
     * This handles the GL state setup and entity rendering consistently across
     * different render contexts like GUI previews, inventory rendering, etc.
     * Rotations are only reset while compatMode is set, and the custom name tag
     * is temporarily replaced during rendering.
     * 
     * @param hook Optional renderer used instead of the player renderer
     * @param entity The entity to render
     * @param partialTicks The partial tick for animation interpolation
     */
    public static void renderEntityPreviewSafe(PreviewRenderHook hook, Level entity, float partialTicks) {
        // Enable color material for proper entity rendering
        GlState.enableColorMaterial();
        GlState.pushMatrix();
        
        // Apply standard rotation for preview view
        GlState.scale(-1.0f, 1.0f, 1.0f);
        GlState.rotate(180.0f, 0.0f, 0.0f, 1.0f);
        
        // Store current state
        boolean shouldShowName = entity.getAlwaysRenderNameTag();
        float bodyYaw = entity.renderYawOffset;
        float rotationYaw = entity.rotationYaw;
        float rotationPitch = entity.rotationPitch;
        float swingProgress = entity.swingProgress;
        float limbSwing = entity.limbSwing;
        float prevRotationYaw = entity.prevRotationYaw;
        float prevRotationPitch = entity.prevRotationPitch;
        float prevSwingAmount = entity.prevSwingAmount;

        // Reset head and body rotations for consistent rendering
        if(compatMode){
            entity.renderYawOffset = 0f;
            entity.rotationYaw = 0f;
            entity.rotationPitch = 0f;
            entity.limbSwing = 0.0f;
            entity.swingProgress = 0.0f;
            entity.prevRotationYaw = 0f;
            entity.prevRotationPitch = 0f;
            entity.prevSwingAmount = 0.0f;
        }
        entity.setAlwaysRenderNameTag(false);


        // Get the player renderer from the game instance
        PlayerRenderer playerRenderer = Game.getInstance().getRenderManager();
        float prevPlayerViewY = playerRenderer.playerViewY;
        if(compatMode){
            playerRenderer.setPlayerViewY(180f);
        }
        boolean prevRenderShadow = playerRenderer.shouldRenderShadow();
        
        playerRenderer.setRenderShadow(false);
        String prevName = entity.getCustomNameTag();
        entity.setCustomNameTag("~");

        // Render the entity

        if (hook != null){
            hook.render(entity, 0.0, 0.0, 0.0 , 0.0f,  partialTicks);
        } else {
            playerRenderer.render(entity, 0.0, 0.0, 0.0, 0.0f, partialTicks, false);
        }

        entity.setCustomNameTag(prevName);
        playerRenderer.setRenderShadow(prevRenderShadow);
        if(compatMode){
            playerRenderer.setPlayerViewY(prevPlayerViewY);
        }

        // Restore original state
        entity.renderYawOffset = bodyYaw;
        entity.rotationYaw = rotationYaw;
        entity.rotationPitch = rotationPitch;
        entity.swingProgress = swingProgress;
        entity.limbSwing = limbSwing;
        entity.prevRotationYaw = prevRotationYaw;
        entity.prevRotationPitch = prevRotationPitch;
        entity.prevSwingAmount = prevSwingAmount;
        entity.setAlwaysRenderNameTag(shouldShowName);
        
        // Restore GL state
        GlState.popMatrix();
    }
}
