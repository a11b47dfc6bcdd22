/**
 * An atlas and the name of its uploaded texture.
 */
public class GraffitiPackHolder {
    private final Atlas atlas;
    private final ResourceLocation textureLocation;

    public GraffitiPackHolder(Atlas atlas, ResourceLocation textureLocation) {
        this.atlas = atlas;
        this.textureLocation = textureLocation;
    }

    public Atlas getAtlas() {
        return atlas;
    }

    public ResourceLocation getTextureLocation() {
        return textureLocation;
    }
}
