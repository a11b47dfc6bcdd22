// Stand-in of the host (Minecraft 1.8.9 client) interface LayerRenderer, with the hooks the host's player renderer calls around a player.
public interface EntityRenderLayer<T> {
    void prePlayerRender(T entity, float partialTicks, float scale);

    void preRender(T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale);

    void render(T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale);

    void dispatchRender(LoaderContext context, T entity, float partialTicks, float scale);

    boolean shouldHideLayers();
}
