/*
 * Fixed log settings. Only the log and cache directories are computed, from PathUtils when the
 * config is built; every other getter returns a constant.
 */
package jaldalix.common.host;

import android.content.Context;

/**
 * What LogFacade.init builds its logs from. Only the Builder's defaults are used: everything from
 * DEBUG up, written in the caller's thread to plain-text files under the app's files dir.
 */
public class LogConfig {
    private final Context context;
    private final String logDir;
    private final String cacheDir;

    private LogConfig(Context context) {
        this.context = context;
        // The directories are resolved once here, so a later change in PathUtils' answer is not
        // seen by this config.
        this.logDir = PathUtils.getLogDir(context).getAbsolutePath();
        this.cacheDir = PathUtils.getCacheDirPath(context);
    }

    public Context getContext() {
        return context;
    }

    /** Android priority floor. */
    public int getLevel() {
        return 3;
    }

    public boolean isMainThreadDelegated() {
        return false;
    }

    public boolean isMainLogEnabled() {
        return false;
    }

    public boolean isCompressEnabled() {
        return false;
    }

    public boolean isEncryptEnabled() {
        return false;
    }

    public String getPublicKey() {
        // No key is given, matching isEncryptEnabled returning false.
        return null;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public int getPerFileSize() {
        // Each file holds 2 MiB and the directory at most 20 MiB, so about ten full files fit.
        return 2 * 1024 * 1024;
    }

    public int getMaxDirSize() {
        return 20 * 1024 * 1024;
    }

    /** Days a log file is kept. */
    public int getRetention() {
        return 7;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LogConfig build() {
            // Each build makes a new config and resolves the directories again.
            return new LogConfig(context);
        }
    }
}
