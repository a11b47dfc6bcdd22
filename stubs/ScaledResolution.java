// Stand-in of the host (Minecraft 1.8.9 client) class ScaledResolution: the GUI scale (the largest
// whole factor that leaves at least 320 x 240 scaled pixels, capped by the GUI scale setting when
// that is not 0) and the display size in scaled pixels.
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Game game) {
        int factor = Math.max(1, Math.min(game.displayWidth / 320, game.displayHeight / 240));
        if (game.gameSettings.guiScale > 0) {
            factor = Math.min(factor, game.gameSettings.guiScale);
        }
        scaleFactor = factor;
        scaledWidth = (game.displayWidth + factor - 1) / factor;
        scaledHeight = (game.displayHeight + factor - 1) / factor;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }
}
