/*
 * A shared instance that turns status, code and message into a "grecorder_error" event with no
 * extra detail.
 */
package jaldalix.optional.screenrecord;

/**
 * Reports the engine-fed recorder's errors (native library, engine log lines) as recorder events.
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(int status, int code, String msg) {
        ScreenRecordLogger.INSTANCE.reportEvent("grecorder_error", status, msg, null, code);
    }
}
