import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

class DevToolsTest {
    @Test
    void withDevModeShiftPAndAClickTheEditorMovesTheDrawnModelAndItsPosePanelDrivesTheCamera() throws Exception {
        P13nAddon addon = TestGame.start();
        assumeFalse(GraphicsEnvironment.isHeadless(), "no AWT display");
        Game game = Game.getInstance();
        P13nSettings settings = P13nManager2.instance.settings;
        boolean devMode = settings.developerMode;
        // Snapshot of the open frames, used to tell apart the windows this test opens.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        try {
            settings.developerMode = true;
            hold(true, Keyboard.KEY_LSHIFT, Keyboard.KEY_P);
            // With Shift and P reported down, the key from the game settings must open a
            // PersonalizationScreen; otherwise the cast fails.
            addon.onKeyPressed(game.gameSettings.getSettings().getKeyCode());
            PersonalizationScreen screen = (PersonalizationScreen) game.screen;
            int index = 0; // the first card of the page whose model draws something here (art may be missing)
            while (drawn(screen.modelItems.get(index), PlayerMode.GUI) == null) index++;
            PersonalizedItem item = screen.modelItems.get(index);
            boolean worn = addon.manager.modelRegistry.getVisibleModels().contains(item.id);
            // Cards sit four to a row, 41 px apart across and 57 px down, starting 10 and 20 px
            // inside the GUI: index 5 is clicked at (guiLeft + 51, guiTop + 77).
            screen.mouseReleased(screen.guiLeft + 10 + index % 4 * 41, screen.guiTop + 20 + index / 4 * 57, 0);
            List<Frame> opened = new ArrayList<>(Arrays.asList(Frame.getFrames()));
            opened.removeAll(before);
            // Exactly one new frame, the item editor, is expected.
            assertEquals(1, opened.size(), "the click opens one editor window");
            JFrame editor = (JFrame) opened.get(0);
            assertEquals(item.name, editor.getTitle());
            assertSame(screen, game.screen, "no buy dialog");
            assertEquals(worn, addon.manager.modelRegistry.getVisibleModels().contains(item.id), "nor (un)equipped");

            // DualModePanel: normal then GUI translate/rotate/scale; then the pose panel's three triples.
            List<JSpinner> spinners = find(editor.getContentPane(), JSpinner.class, new ArrayList<>());
            // Six triples of the panel and three of the pose panel make 27 spinners. Index 9 is
            // the GUI translate x, index 1 the normal translate y, and index 21 the first value of
            // the pose panel's second triple.
            assertEquals(27, spinners.size());
            float[] normal = drawn(item, PlayerMode.NORMAL), gui = drawn(item, PlayerMode.GUI);
            float x = item.transform.guiSettings.translate.x;
            // The model holds doubles, so a double is passed; the spinner listener writes it back
            // into the transform.
            spinners.get(9).setValue(x + 20.0);
            float[] moved = drawn(item, PlayerMode.GUI);
            // The view maps 160 units onto 160 px, so one unit is one pixel.
            assertEquals(gui[0] + 20, moved[0], 0.5F, "GUI translate x moves the preview: 20 units = 20 px");
            assertEquals(gui[1], moved[1], 0.5F);
            assertEquals(normal[0], drawn(item, PlayerMode.NORMAL)[0], 0.5F, "the world place stays");
            // Puts x back. After y is moved down by 10, the next step raises it by 10 relative to
            // the field's new value, which restores it.
            spinners.get(9).setValue((double) x);
            spinners.get(1).setValue(item.transform.normalSettings.translate.y - 10.0);
            assertEquals(normal[1] - 10, drawn(item, PlayerMode.NORMAL)[1], 0.5F, "normal translate y moves the world place");
            spinners.get(1).setValue(item.transform.normalSettings.translate.y + 10.0);

            PlayerMotionTracker tracker = ServiceHolder.getInstance().motionTracker;
            spinners.get(21).setValue(30.0);
            // Move applies the pose spinners to the motion tracker, here a rotation of 30 on x;
            // Reset returns it to zero.
            button(editor, "Move").doClick();
            assertEquals(new Angle3f(30, 0, 0), tracker.getRotation());
            button(editor, "Reset").doClick();
            assertTrue(tracker.getRotation().isZero());
        } finally {
            // Releases the faked keys, since the buffer keeps them down until a poll refills it.
            hold(false, Keyboard.KEY_LSHIFT, Keyboard.KEY_P);
            settings.developerMode = devMode;
            for (Frame frame : Frame.getFrames()) {
                if (!before.contains(frame)) frame.dispose();
            }
            game.displayGuiScreen(null);
        }
    }

    @Test
    void devKeysOnAShopCardOpenTheItemAndCameraEditorsCopyTheIdAndOpenThePreview() throws Exception {
        P13nAddon addon = TestGame.start();
        assumeFalse(GraphicsEnvironment.isHeadless(), "no AWT display");
        Game game = Game.getInstance();
        P13nSettings settings = P13nManager2.instance.settings;
        boolean devMode = settings.developerMode;
        int guide = settings.guideProgress;
        List<Frame> before = Arrays.asList(Frame.getFrames());
        PersonalizedItem item = null;
        CameraSettings camera = null;
        try {
            settings.developerMode = true;
            settings.guideProgress = 100; // the guide tour seen: its overlay covers no card
            addon.onKeyPressed(P13nAddon.SHOP_KEY);
            PersonalizationScreen2 screen = (PersonalizationScreen2) game.screen;
            // Filters the shop to hats and draws it once, before the widget tree is walked and
            // card positions are read.
            screen.setSearchQuery("hats");
            screen.drawScreen(0, 0, 0);
            List<Widget> all = new ArrayList<>();
            for (Widget w : screen.components) widgets(w, all);
            // a card with no camera of its own or of its category
            SkinOptionsScreen card = (SkinOptionsScreen) all.stream()
                    .filter(w -> w instanceof SkinOptionsScreen && ((SkinOptionsScreen) w).cameraView == null).findFirst().orElseThrow();
            item = (PersonalizedItem) card.getItem();
            camera = item.parent;
            // Clicks at the card's horizontal centre, 10 px below its top edge.
            int x = card.getX() + card.getWidth() / 2, y = card.getY() + 10;
            click(screen, x, y, Keyboard.KEY_F);
            click(screen, x, y, Keyboard.KEY_D);
            List<String> titles = new ArrayList<>();
            for (Frame frame : Frame.getFrames()) if (!before.contains(frame)) titles.add(frame.getTitle());
            // New frames must open in this order: the item editor, titled with the item's name,
            // then the camera editor.
            assertEquals(Arrays.asList(item.name, "Camera"), titles, "F: the item editor, D: the camera editor");
            // The card had no camera, so after D its camera and the item's parent must be one
            // object; finally restores the item's old parent.
            assertSame(card.cameraView, item.parent, "the camera editor edits the card's camera");
            click(screen, x, y, Keyboard.KEY_G);
            // G copies the item's id, as text, to the system clipboard.
            assertEquals(item.id.toString(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            click(screen, x, y, Keyboard.KEY_I);
            assertTrue(game.screen instanceof ModelPreviewPanel);
        } finally {
            // item stays null if the test fails before a card is found, so nothing is restored
            // then.
            if (item != null) item.parent = camera;
            settings.developerMode = devMode;
            settings.guideProgress = guide;
            for (Frame frame : Frame.getFrames()) {
                if (!before.contains(frame)) frame.dispose();
            }
            game.displayGuiScreen(null);
        }
    }

    /**
     * Draws at the click point first, then holds the key only for the click and releases it in
     * finally.
     */
    private static void click(PersonalizationScreen2 screen, int x, int y, int key) throws Exception {
        screen.drawScreen(x, y, 0);
        hold(true, key);
        try {
            screen.mouseClicked(x, y, 0);
        } finally {
            hold(false, key);
        }
    }

    /**
     * Collects the widget and all its descendants, depth first, parent before children.
     */
    private static void widgets(Widget w, List<Widget> all) {
        all.add(w);
        for (Widget c : w.children) widgets(c, all);
    }

    // Shift+P as the LWJGL keyboard reports it (its key state buffer, refilled only by Keyboard.poll).
    private static void hold(boolean down, int... keys) throws Exception {
        Field field = Keyboard.class.getDeclaredField("keyDownBuffer");
        field.setAccessible(true);
        // Writes 1 or 0 at each key's index; the value stands until the next poll, so callers must
        // release keys themselves.
        for (int key : keys) ((ByteBuffer) field.get(null)).put(key, (byte) (down ? 1 : 0));
    }

    // The mean window position of the vertices the item draws (null: none), in a 160 px view of 160 units.
    private static float[] drawn(PersonalizedItem item, PlayerMode mode) {
        FloatBuffer buffer = BufferUtils.createFloatBuffer(1 << 20);
        // The viewport is saved with the attribute stack and restored by glPopAttrib.
        GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
        GL11.glViewport(0, 0, 160, 160);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // With the 160 px viewport, one unit of this 160-unit projection is one window pixel.
        GL11.glOrtho(-80, 80, -80, 80, -100, 100);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glFeedbackBuffer(GL11.GL_3D, buffer);
        GL11.glRenderMode(GL11.GL_FEEDBACK);
        P13nManager.instance.eventListener.renderPreview(Game.getInstance().player, mode, p -> item.applyAnimation(mode, 0), 0);
        int size = GL11.glRenderMode(GL11.GL_RENDER);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopAttrib();
        float sx = 0, sy = 0;
        int count = 0;
        for (int i = 0; i < size; ) {
            // Each feedback record starts with a token. A polygon gives its vertex count next, a
            // line two vertices, and any other token one vertex. A pass-through carries one value
            // and no vertex. In GL_3D each vertex is x, y, z, so a triangle record spans 1 + 1 + 9
            // values.
            int token = (int) buffer.get(i++);
            int vertices = token == GL11.GL_POLYGON_TOKEN ? (int) buffer.get(i++)
                    : token == GL11.GL_LINE_TOKEN || token == GL11.GL_LINE_RESET_TOKEN ? 2 : 1;
            if (token == GL11.GL_PASS_THROUGH_TOKEN) {
                i++;
                continue;
            }
            for (int v = 0; v < vertices; v++, i += 3, count++) {
                sx += buffer.get(i);
                sy += buffer.get(i + 1);
            }
        }
        // The mean window x and y over all vertices, or null when nothing was drawn.
        return count == 0 ? null : new float[] {sx / count, sy / count};
    }

    /**
     * A matching component is not searched further, so a JSpinner's own inner fields and buttons
     * are not collected.
     */
    private static <T> List<T> find(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            else if (c instanceof Container) find((Container) c, type, found);
        }
        return found;
    }

    /**
     * First button whose text equals the given text; throws if there is none.
     */
    private static AbstractButton button(JFrame frame, String text) {
        return find(frame.getContentPane(), AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }
}
