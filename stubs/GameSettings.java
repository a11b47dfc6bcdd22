// Stand-in of the host (Minecraft 1.8.9 client) class GameSettings: the GUI scale and the key
// bindings of the add-on: shop screen F6 (a key the search field does not take, so it also
// closes the screen), emote wheel R.
import org.lwjgl.input.Keyboard;

public class GameSettings implements SettingsAccessor {
    public int guiScale;
    private final KeyBinding shopKey = new KeyBinding(Keyboard.KEY_F6);
    private final KeyBinding wheelKey = new KeyBinding(Keyboard.KEY_R);

    @Override
    public KeyBinding getSettings() {
        return shopKey;
    }

    public KeyBinding getWheelKey() {
        return wheelKey;
    }
}
