// Stand-in of the host (Minecraft 1.8.9 client) enum GlStateManager.LogicOp.
public enum LogicOp {
    OR_REVERSE(5387);

    public final int opcode;

    LogicOp(int opcode) {
        this.opcode = opcode;
    }
}
