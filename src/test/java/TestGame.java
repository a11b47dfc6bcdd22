import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * The example's start under an LWJGL display, made once for all tests; a test that needs it is
 * skipped where the LWJGL natives don't load.
 */
final class TestGame {
    private static P13nAddon addon;
    private static boolean failed;

    static synchronized P13nAddon start() {
        assumeTrue(!failed && displayReady(), "no LWJGL display here");
        if (addon == null) {
            try {
                File dir = Files.createTempDirectory("p13n").toFile();
                addon = Example.start(dir);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ticks(2);
        }
        return addon;
    }

    private static boolean displayReady() {
        try {
            if (!Display.isCreated()) {
                Display.setDisplayMode(new DisplayMode(854, 480));
                Display.create();
            }
            return true;
        } catch (Throwable e) {
            failed = true;
            return false;
        }
    }

    // Client ticks as the example runs them: queued tasks and answers, the screen, the world, the add-on.
    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Game.getInstance().runTick();
            addon.onTick();
        }
    }
}
