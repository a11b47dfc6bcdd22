// Stand-in of the host (Minecraft 1.8.9 client) enum GlStateManager.SourceFactor.
public enum SourceFactor {
    ONE(1), SRC_ALPHA(770);

    public final int factor;

    SourceFactor(int factor) {
        this.factor = factor;
    }
}
