// Stand-in of the host (Minecraft 1.8.9 client) enum GlStateManager.DestFactor.
public enum DestFactor {
    ZERO(0), ONE_MINUS_SRC_ALPHA(771);

    public final int factor;

    DestFactor(int factor) {
        this.factor = factor;
    }
}
