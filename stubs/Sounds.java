// Stand-in of the host (Minecraft 1.8.9 client) sound names the code plays.
public final class Sounds {
    public static final ResourceLocation CLICK = new ResourceLocation("gui.button.press");

    private Sounds() {
    }
}
