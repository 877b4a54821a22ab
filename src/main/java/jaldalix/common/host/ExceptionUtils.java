/*
 * Wraps android.util.Log's stack trace formatting so other classes need not call Log directly.
 */
package jaldalix.common.host;

import android.util.Log;

public class ExceptionUtils {
    /** The throwable's stack trace text, "" for null. */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
