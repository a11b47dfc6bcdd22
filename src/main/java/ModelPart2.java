import org.lwjgl.opengl.GL11;

/**
 * The render settings of one mesh of a body model (see BufferedMesh.render). texture, when set,
 * replaces the mesh texture.
 */
public class ModelPart2 {
    public transient ResourceLocation texture;
    public boolean visible = true;
    public boolean smoothShading;
    public boolean lighting = true;
    public boolean lightmap = true;
    public int textureFilter = GL11.GL_NEAREST;
    public int color = 0xFFFFFF;
}
