public final class ServiceHolder {
    private static final ServiceHolder INSTANCE = new ServiceHolder();

    private ServiceHolder() {
        dataStore = new P13nManager();
        cache = new PlayerMotionTracker();
    }

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    public final P13nManager dataStore;
    public final PlayerMotionTracker cache;
}
