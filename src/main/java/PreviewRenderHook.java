/**
 * Draws an entity at the given position; used by EntityPreviewRenderer in place of the player
 * renderer.
 */
public interface PreviewRenderHook {
    void render(Level entity, double x, double y, double z, float yaw, float partialTicks);
}
