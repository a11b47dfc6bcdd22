public class RenderSettings {
    public static float scale = 1.0F;
}
