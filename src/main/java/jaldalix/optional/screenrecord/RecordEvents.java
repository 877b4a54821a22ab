/*
 * Defines the callback that tells whether an engine-fed recording produced its mp4 or failed.
 */
package jaldalix.optional.screenrecord;

/**
 * How an engine-fed recording ends.
 */
public class RecordEvents {
    public interface Listener {
        /** The mp4 is complete at path. */
        void onSuccess(String path);

        void onError(int code, String msg);
    }
}
