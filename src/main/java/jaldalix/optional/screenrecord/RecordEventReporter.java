/*
 * Formats three event kinds for ScreenRecordLogger.reportEvent. The stop event carries the SDK
 * state as its detail, with code 0. The audio events carry the frame's timestamp in microseconds.
 */
package jaldalix.optional.screenrecord;

/**
 * Recording events for the SDK's monitoring: the stop call, and audio frames the encoder dropped
 * or failed to encode (with the code of the step that failed).
 */
public class RecordEventReporter {
    private static final RecordEventReporter INSTANCE = new RecordEventReporter();

    public static RecordEventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Static, unlike the two audio reports, which go through the shared instance.
     */
    public static void reportStopRecord(String status, int sdkRecordState, String reason) {
        ScreenRecordLogger.INSTANCE.reportEvent("stop_record", status, reason, "sdk_state: " + sdkRecordState, 0);
    }

    public void reportDropEvent(long ptsUs, int status, int code, String msg) {
        ScreenRecordLogger.INSTANCE.reportEvent("audio_drop", status, msg, "pts_us: " + ptsUs, code);
    }

    public void reportEncodeEvent(long ptsUs, int status, int code, String msg) {
        ScreenRecordLogger.INSTANCE.reportEvent("audio_encode", status, msg, "pts_us: " + ptsUs, code);
    }
}
