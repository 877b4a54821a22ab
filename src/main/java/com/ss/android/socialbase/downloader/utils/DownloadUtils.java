/*
 * Holds small conversions and storage queries used by the downloader.
 */
package com.ss.android.socialbase.downloader.utils;

import android.os.StatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class DownloadUtils {

    /** Two hex digits per byte, read as UTF-8 text; null for null or malformed input. */
    public static String hexToString(String hex) {
        // Example: "4869" gives the bytes 0x48 and 0x69; an odd length such as "486" returns null.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Free bytes on the volume holding path; a path not made yet is measured at its nearest parent. */
    public static long getAvailableSpaceBytes(String path) {
        File dir = new File(path);
        // Walks up to the nearest existing ancestor, so a download folder not yet created is
        // measured on its parent's volume; if none exists, 0 is returned.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
    }
}
