import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.IntPredicate;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

// A person at the test display: X input events (java.awt.Robot) read by LWJGL, the example's
// ticks and frames, and what a frame shows. Points are in scaled coordinates (GUI scale 2).
final class RealInput {
    private static Robot robot;

    // Again where the warp to the middle of a screen's opening arrives after the move.
    static void move(int x, int y) {
        for (int i = 0; i < 5 && (i == 0 || Mouse.getX() != 2 * x + 1 || Mouse.getY() != Display.getHeight() - 2 * y - 2); i++) {
            robot().mouseMove(Display.getX() + 2 * x + 1, Display.getY() + 2 * y + 1);
            pump();
            pump();
        }
    }

    // LWJGL buttons 0, 1, 2 are the left, right and middle buttons.
    static void button(int button, boolean down) {
        int mask = InputEvent.getMaskForButton(new int[] {1, 3, 2}[button]);
        if (down) {
            robot().mousePress(mask);
        } else {
            robot().mouseRelease(mask);
        }
        pump();
    }

    static void click(int x, int y, int button) {
        move(x, y);
        button(button, true);
        button(button, false);
    }

    static void wheel(int notches) {
        robot().mouseWheel(notches);
        pump();
    }

    static void key(int awtKey, boolean down) {
        if (down) {
            robot().keyPress(awtKey);
        } else {
            robot().keyRelease(awtKey);
        }
        pump();
    }

    // The index-th widget of the type on the screen, in the order of its tree.
    static Widget find(ComponentScreen screen, Class<?> type, int index) {
        List<Widget> found = new ArrayList<>();
        List<Widget> open = new ArrayList<>(screen.components);
        while (!open.isEmpty()) {
            Widget widget = open.remove(0);
            if (type.isInstance(widget)) {
                found.add(widget);
            }
            open.addAll(widget.children);
        }
        return found.get(index);
    }

    // The card of an item on the screen.
    static Widget find(ComponentScreen screen, UUID item) {
        for (int i = 0; ; i++) {
            Widget card = find(screen, AbstractItemButton.class, i);
            if (((AbstractItemButton) card).getId().equals(item)) {
                return card;
            }
        }
    }

    // Hovered in one frame, clicked in the next, as a person does.
    static void click(Widget widget, P13nAddon addon) {
        move(widget.x + widget.width / 2, widget.y + widget.height / 2);
        step(addon);
        button(0, true);
        button(0, false);
        step(addon);
        step(addon);
    }

    // One tick and one frame of the example's loop.
    static void step(P13nAddon addon) {
        Example.tick(Game.getInstance(), addon);
        Example.frame(Game.getInstance(), addon, 0);
    }

    // The colour the last frame left at a point, as 0xRRGGBB.
    static int pixel(int x, int y) {
        ByteBuffer rgb = BufferUtils.createByteBuffer(3);
        GL11.glReadPixels(2 * x, Game.getInstance().displayHeight - 2 * y - 1, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, rgb);
        return (rgb.get(0) & 0xFF) << 16 | (rgb.get(1) & 0xFF) << 8 | rgb.get(2) & 0xFF;
    }

    // Whether some point of the rectangle has a colour the test wants.
    static boolean any(int left, int top, int width, int height, IntPredicate colour) {
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                if (colour.test(pixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Lets go of everything and drops the input nobody read, so that it reaches no later test.
    static void reset() {
        for (int button = 0; button < 3; button++) {
            robot().mouseRelease(InputEvent.getMaskForButton(button + 1));
        }
        pump();
        while (Mouse.next()) {
        }
        while (Keyboard.next()) {
        }
    }

    private static void pump() {
        robot.delay(30);
        Display.processMessages();
    }

    private static Robot robot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException e) {
                throw new IllegalStateException(e);
            }
        }
        return robot;
    }
}
