/*
 * Walks a file tree depth-first to find its latest modification time.
 */
package com.ss.android.downloadlib.utils;

import java.io.File;

public class FileUtils {

    /** The newest modification time in the tree under file (file itself included). */
    public static long getLastModifiedTime(File file) {
        long last = file.lastModified();
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                last = Math.max(last, getLastModifiedTime(child));
            }
        }
        return last;
    }
}
