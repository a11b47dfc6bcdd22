// Stand-in of the host (Minecraft 1.8.9 client) access to the key binding the add-on adds to
// GameSettings: the key that opens and closes the shop screen.
public interface SettingsAccessor {
    KeyBinding getSettings();
}
