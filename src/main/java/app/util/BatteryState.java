package app.util;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Cached battery state values.
 *
 */
public final class BatteryState {

    /**
     * An {@link IntentFilter} that filters for the {@link Intent#ACTION_BATTERY_CHANGED} broadcast.
     */
    public static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /** Cached battery level, {@code NaN} until set. */
    public static float batteryLevel = Float.NaN;

    /** Cached time value for {@link #batteryLevel}. */
    public static long lastChangeTime = 0;

}
