/*
 * Process-wide singleton that holds a theme id, an APK source path and a ClassLoader. Each getter
 * falls back to a value from the host application when its field was never set.
 */
package jaldalix.common.host;

import android.text.TextUtils;

public final class HostConfig {

    private int theme;
    private String sourceDir;
    private ClassLoader classLoader;

    private volatile static HostConfig sInstance;

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        // Double-checked locking: volatile sInstance lets the unlocked read see a fully built
        // instance, and the inner check stops two racing threads from creating two.
        if (null == sInstance) {
            synchronized (HostConfig.class) {
                if (null == sInstance) {
                    sInstance = new HostConfig();
                }
            }
        }
        return sInstance;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setSourceDir(String sourceDir) {
        // Null or empty paths are ignored, so once a path is set it can't be cleared back to the
        // fallback.
        if (!TextUtils.isEmpty(sourceDir)
                && !TextUtils.equals(this.sourceDir, sourceDir)) {
            this.sourceDir = sourceDir;
        }
    }

    // Falls back to the host application's own APK path when none was set.
    public String getSourceDir() {
        return (sourceDir == null) ? HostContext.getAppContext()
                .getApplicationInfo().sourceDir : sourceDir;
    }

    public ClassLoader getClassLoader() {
        // Without a set loader, the loader that loaded HostContext is used.
        return (classLoader == null) ? HostContext.class.getClassLoader()
                : classLoader;
    }

    public int getTheme() {
        // A theme of 0 counts as unset.
        return theme == 0 ? HostContext.getAppContext().getApplicationInfo().theme
                : theme;
    }

}
