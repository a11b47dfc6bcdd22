// Stand-in of the host (Minecraft 1.8.9 client) class KeyBinding: a key; held while the key is
// down on the LWJGL keyboard.
import org.lwjgl.input.Keyboard;

public class KeyBinding {
    private final int keyCode;

    public KeyBinding(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public boolean isKeyDown() {
        return Keyboard.isCreated() && Keyboard.isKeyDown(keyCode);
    }
}
