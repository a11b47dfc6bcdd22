public interface ActionBehavior {
    void start();

    void stop();

    Settings getSettings();

    void setSettings(Settings settings);

    void setAction(Action action, Level level);

    Action getAction();

    void onUse(Level level);

    boolean canInteract(Level level, double x, double y, double z, float partialTicks);
}
