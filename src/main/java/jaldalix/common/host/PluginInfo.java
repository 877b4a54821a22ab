/*
 * Mutable record of a plugin's package name and location; the path follows the same
 * file-or-directory rule as PathUtils.getPluginApkPath.
 */
package jaldalix.common.host;

/**
 * A plugin as installed: its package name and where its APK is.
 */
public class PluginInfo {
    public String packageName;
    /** The APK, or a directory holding it as "&lt;packageName&gt;.apk". */
    public String path;

    public PluginInfo(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }
}
