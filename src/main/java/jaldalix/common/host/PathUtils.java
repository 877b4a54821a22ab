package jaldalix.common.host;

import java.io.File;

/**
 * Where plugin files are.
 */
public class PathUtils {
    public static String getPluginApkPath(String packageName, String path) {
        File file = new File(path);
        return file.isDirectory() ? new File(file, packageName + ".apk").getPath() : path;
    }
}
