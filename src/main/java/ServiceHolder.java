/**
 * Eagerly created singleton that builds one P13nManager and one PlayerMotionTracker and exposes
 * both as final fields through getInstance.
 */
public final class ServiceHolder {
    private static final ServiceHolder INSTANCE = new ServiceHolder();

    private ServiceHolder() {
        manager = new P13nManager();
        motionTracker = new PlayerMotionTracker();
    }

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    public final P13nManager manager;
    public final PlayerMotionTracker motionTracker;
}
