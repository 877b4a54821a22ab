/*
 * Builds file paths for plugins and logs. getPluginApkPath accepts either an APK path or a
 * directory holding "<packageName>.apk".
 */
package jaldalix.common.host;

import android.content.Context;

import java.io.File;

/**
 * Where plugin files are, and where the logs live: under the app's own files dir.
 */
public class PathUtils {
    public static String getPluginApkPath(String packageName, String path) {
        File file = new File(path);
        // For example, a directory "/plugins" with package "a.b" gives "/plugins/a.b.apk"; a file,
        // or a path that does not exist, comes back unchanged.
        return file.isDirectory() ? new File(file, packageName + ".apk").getPath() : path;
    }

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "alog");
    }

    public static String getCacheDirPath(Context context) {
        return new File(context.getFilesDir(), "alog_cache").getAbsolutePath();
    }
}
