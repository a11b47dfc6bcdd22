// Stand-in of the host (Minecraft 1.8.9 client) class MouseHelper: grabs the LWJGL mouse for
// turning the camera; ignoreMovement freezes the camera while the mouse is grabbed.
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

public class MouseController {
    public boolean ignoreMovement;

    public void grabMouseCursor() {
        if (Mouse.isCreated()) {
            Mouse.setGrabbed(true);
        }
    }

    public void ungrabMouseCursor() {
        if (Mouse.isCreated()) {
            Mouse.setCursorPosition(Display.getWidth() / 2, Display.getHeight() / 2);
            Mouse.setGrabbed(false);
        }
    }
}
