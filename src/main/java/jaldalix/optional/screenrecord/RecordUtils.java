package jaldalix.optional.screenrecord;

import android.content.Context;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import org.json.JSONObject;

/**
 * Device support and the context for the engine-fed recorder.
 */
public class RecordUtils {
    private static volatile Context appContext;

    /** Keeps the app context and takes the recorder settings the config carries. */
    public static void setup(Context context, JSONObject config) {
        appContext = context.getApplicationContext();
        ConfigManager.getInstance().load(config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** An engine-fed recording needs an H.264 encoder that takes frames from memory. */
    public static boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
            return new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
