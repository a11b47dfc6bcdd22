/**
 * When the player body models were loaded (init), and whether an emote model draws the name tag of
 * an entity (accepts): only after loading, and never for the entity the camera is in, as the host
 * does for its own name tags.
 */
public class TimedInit {
    public static long initTime;

    public static void init() {
        initTime = System.currentTimeMillis();
    }

    public static boolean accepts(Level level) {
        return initTime != 0 && level != Game.getInstance().getRenderViewEntity();
    }
}
