public final class SystemUtil {
    /**
     * A developer build is one whose settings turn developerMode on.
     */
    public static boolean isDevBuild() {
        return P13nManager2.instance.settings.developerMode;
    }

    private SystemUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
