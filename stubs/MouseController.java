// Stand-in of the host (Minecraft 1.8.9 client) class MouseHelper: grabs the LWJGL mouse for
// turning the camera and reads how far it moved; ignoreMovement drops the movement of one frame
// (set again each frame by whoever freezes the camera).
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

public class MouseController {
    public boolean ignoreMovement;
    public int deltaX;
    public int deltaY;

    public void grabMouseCursor() {
        if (Mouse.isCreated()) {
            Mouse.setGrabbed(true);
        }
        deltaX = 0;
        deltaY = 0;
    }

    public void ungrabMouseCursor() {
        if (Mouse.isCreated()) {
            Mouse.setCursorPosition(Display.getWidth() / 2, Display.getHeight() / 2);
            Mouse.setGrabbed(false);
        }
    }

    // Called once a frame by the game loop before it turns the camera by deltaX/deltaY.
    public void mouseXYChange() {
        deltaX = Mouse.isCreated() ? Mouse.getDX() : 0;
        deltaY = Mouse.isCreated() ? Mouse.getDY() : 0;
        if (ignoreMovement) {
            deltaX = 0;
            deltaY = 0;
            ignoreMovement = false;
        }
    }
}
