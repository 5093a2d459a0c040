/*
 * Writes a throwable's full stack trace, turned into text by Log.getStackTraceString, at error
 * level under the tag Step. The other four methods only forward to error.
 */
package unnamed;

import android.util.Log;

/**
 * Logs caught exceptions. The callers use five names for the same job.
 */
public class LogUtil {
    private static final String TAG = "Step";

    public static void error(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void e(Throwable e) {
        error(e);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void printStackTrace(Throwable e) {
        error(e);
    }
}
