/*
 * Static log helpers that forward to ScreenRecordLogger with no throwable and keep the caller's
 * tag; the one-argument e uses the fixed tag. enable and isEnabled both read the recorder's debug
 * flag, for callers to check before they build a message.
 */
package jaldalix.optional.screenrecord;

/**
 * Log lines of the engine-fed recorder and its audio encoder, under the recorder's logger. The
 * verbose lines are built only while the recorder's debug flag is on.
 */
public class AudioLogger {
    private static final String TAG = "grecorder";

    public static boolean enable() {
        return ScreenRecorder.Companion.getDebugEnabled();
    }

    public static boolean isEnabled() {
        return enable();
    }

    public static void d(String tag, String msg) {
        ScreenRecordLogger.INSTANCE.logDebug(msg, null, tag);
    }

    public static void i(String tag, String msg) {
        ScreenRecordLogger.INSTANCE.logInfo(msg, null, tag);
    }

    public static void w(String tag, String msg) {
        ScreenRecordLogger.INSTANCE.logWarn(msg, null, tag);
    }

    public static void e(String tag, String msg) {
        ScreenRecordLogger.INSTANCE.logError(msg, null, tag);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void logException(String tag, Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so a throwable without a
        // message still logs a line.
        ScreenRecordLogger.INSTANCE.logError(String.valueOf(throwable.getMessage()), throwable, tag);
    }
}
