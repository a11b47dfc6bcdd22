/**
 * Contract for something that keeps settings and a current action, advancing it each level tick
 * and rendering it at a position.
 */
public interface ActionBehavior {
    void hideParticles();

    void mute();

    Settings getSettings();

    void setSettings(Settings settings);

    void setAction(Action action, Level level);

    Action getAction();

    void tick(Level level);

    boolean render(Level level, double x, double y, double z, float partialTicks);
}
