/*
 * Callbacks for each stage of an engine-fed recording, sent by Recorder to the SDK.
 */
package jaldalix.optional.screenrecord;

/**
 * Steps of an engine-fed recording: started, stopped, resumed after the app's pause, and errors
 * while it runs.
 */
public interface RecorderListener {
    void onStart();

    void onStop();

    void onResume();

    void onError(int errCode, String message);
}
