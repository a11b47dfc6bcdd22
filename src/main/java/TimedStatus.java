/**
 * A status message with a sprite kind, timed from construction. It times out once more than 15
 * whole 100 ms steps have passed (1600 ms). Its frame advances every 100 ms and holds on the
 * eighth frame, offset 112, after 700 ms.
 */
public class TimedStatus {
    private final String text;
    private final int kind;
    private final long startTime;

    public boolean isTimedOut(final long timestamp) {
        return (timestamp - this.startTime) / 100L > 15L;
    }

    public int getFrameOffset(final long timestamp) {
        return (int)(Math.min((timestamp - this.startTime) / 100L, 7L) % 8L * 16L);
    }

    public String getText() {
        return this.text;
    }

    public int getKind() {
        return this.kind;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public TimedStatus(final String text, final int kind) {
        this.startTime = System.currentTimeMillis();
        this.text = text;
        this.kind = kind;
    }
}
