// Stand-in of host (Minecraft 1.8.9 client) render state: the camera view mode (GameSettings.thirdPersonView, 2 = third person from the front) and the shared render counter.
public class RenderCounter {
    public static int viewMode;
    public static int count;
}
