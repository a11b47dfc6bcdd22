// Stand-in of the host (Minecraft 1.8.9 client) class EntityRenderer (the world/scene renderer): the lightmap switch.
public class SceneRenderer {
    public void disableLightmap() {
        GlState.setActiveTexture(LightmapState.lightmapTexUnit);
        GlState.disableTexture2D();
        GlState.setActiveTexture(LightmapState.defaultTexUnit);
    }
}
