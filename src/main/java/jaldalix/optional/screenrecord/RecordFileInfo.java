/*
 * Collects a recording's directory and file name separately and joins them into one absolute path
 * once both are set.
 */
package jaldalix.optional.screenrecord;

import java.io.File;

/**
 * Where the mp4 of the coming recording goes; the recorder fills it in at prepare.
 */
public class RecordFileInfo {
    private String dirPath;
    private String fileName;

    public void updateDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void updateFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Null until both parts are known. */
    public String getPath() {
        // Either part may be updated again later, and the path is rebuilt on every call.
        return dirPath == null || fileName == null ? null : new File(dirPath, fileName).getAbsolutePath();
    }
}
