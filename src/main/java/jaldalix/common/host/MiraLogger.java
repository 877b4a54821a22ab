/*
 * Thin static wrapper over android.util.Log that passes the tag, the message and, for errors, the
 * throwable straight through at info, warn and error levels.
 */
package jaldalix.common.host;

import android.util.Log;

/**
 * Log of the plugin registry and the package-manager hook.
 */
public class MiraLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
