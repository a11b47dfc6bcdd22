import org.lwjgl.input.Keyboard;

/**
 * Environment and system key utilities for the mod.
 * Provides methods to check various development and debugging states.
 */
public final class EnvKeys {
    private EnvKeys() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Checks if the P13N hotkey combination is pressed.
     * The hotkey combination is SHIFT (left) + P.
     * @return true if the hotkey is pressed
     */
    public static boolean isHotkeyPressed() {
        return Keyboard.isKeyDown(Keyboard.KEY_P) && Keyboard.isKeyDown(Keyboard.KEY_LSHIFT);
    }

    /**
     * Checks if P13N development features are enabled.
     * This requires both the developerMode setting to be on and the hotkey to be pressed.
     * @return true if P13N dev features should be enabled
     */
    public static boolean isHotkeyEnabled() {
        return P13nManager2.instance.settings.developerMode && isHotkeyPressed();
    }

    /**
     * Checks if we're running in a development environment.
     * A dev environment is true if either:
     * - developerMode is on and running in a dev build
     * - We're running from an IDE
     *
     * @return true if running in a development environment
     */
    public static boolean isDevEnvironment() {
        return (P13nManager2.instance.settings.developerMode && SystemUtil.isDevBuild())
                || System.getenv("RUNNING_FROM_IDE") != null;
    }

    public static boolean isIdeOrStagingEnv() {
        return System.getenv("RUNNING_FROM_IDE") != null || System.getenv("STAGING_P13N_MODELS") != null;
    }
}
