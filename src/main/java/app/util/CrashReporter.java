package app.util;

import android.content.Context;
import android.util.Log;

/**
 * Utility class for reporting exceptions.
 */
public final class CrashReporter {

    /**
     * Logs an error when no context is given. The exception itself is not reported.
     *
     * @param ctx Application context
     * @param exception The Exception to report.
     * @return always <code>false</code>.
     */
    public static boolean reportToDropBox(Context ctx, Throwable exception) {
        // Any exception thrown inside this block, including the one for a null context, is only
        // logged, and the method returns false in every case.
        try {

            if (ctx == null) {
                throw new NullPointerException("null reference");
            }

        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
        }
        return false;
    }

}
