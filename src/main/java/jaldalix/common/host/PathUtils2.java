package jaldalix.common.host;

import android.content.Context;

import java.io.File;

/**
 * Where the logs live: under the app's own files dir.
 */
public class PathUtils2 {
    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "alog");
    }

    public static String getCacheDirPath(Context context) {
        return new File(context.getFilesDir(), "alog_cache").getAbsolutePath();
    }
}
