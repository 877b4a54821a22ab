/*
 * Stores the application context for the engine-fed recorder, hands the config JSON to
 * ConfigManager, and checks whether the device has an H.264 encoder.
 */
package jaldalix.optional.screenrecord;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Device support and the context for the engine-fed recorder.
 */
public class RecordUtils {
    private static volatile Context appContext;

    /** Keeps the app context and takes the recorder settings the config carries. */
    public static void setup(Context context, JSONObject config) {
        // Only the application context is kept, so a passed activity is never held in the static
        // field.
        appContext = context.getApplicationContext();
        ConfigManager.getInstance().load(config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** An engine-fed recording needs an H.264 encoder. */
    public static boolean isSupported() {
        // The MediaCodecList constructor taking REGULAR_CODECS and getCodecInfos exist from
        // Lollipop on, so older devices report unsupported without querying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Any encoder that lists video/avc among its types is enough, and the first match
            // returns.
            if (info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                return true;
            }
        }
        return false;
    }
}
