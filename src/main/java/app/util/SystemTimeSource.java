package app.util;

/**
 * {@link TimeSource} that delegates to {@link System#currentTimeMillis()}.
 *
 */
public class SystemTimeSource implements TimeSource {
    /** The singleton instance of this class. */
    public static final SystemTimeSource instance = new SystemTimeSource();

    /**
     * Wall-clock milliseconds since the epoch, which can jump backwards or forwards when the
     * system clock is changed.
     */
    @Override public long getTimeMillis() { return System.currentTimeMillis(); }
}
