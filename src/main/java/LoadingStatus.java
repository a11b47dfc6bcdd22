/**
 * A status that never expires and whose frame loops endlessly, stepping every 100 ms through 8
 * frames based on absolute time.
 */
public class LoadingStatus extends TimedStatus {
    @Override
    public boolean isTimedOut(final long timestamp) {
        return false;
    }

    @Override
    public int getFrameOffset(final long timestamp) {
        return (int)(timestamp / 100L % 8L * 16L);
    }

    public LoadingStatus(final String text, final int kind) {
        super(text, kind);
    }
}
