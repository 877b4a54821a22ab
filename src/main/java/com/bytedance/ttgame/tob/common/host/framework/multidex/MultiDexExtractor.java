package com.bytedance.ttgame.tob.common.host.framework.multidex;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipFile;

/**
 * Tells whether the APK changed since its secondary dex files were last installed, by the APK's
 * CRC and timestamp kept in the same preferences as the support library's multidex.
 */
public class MultiDexExtractor {
    private static final String PREFS_FILE = "multidex.version";
    private static final String KEY_TIME_STAMP = "timestamp";
    private static final String KEY_CRC = "crc";
    private static final String KEY_DEX_NUMBER = "dex.number";

    public static long getZipCrc(File archive) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(archive)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
        }
        long value = crc.getValue();
        // -1 is the "never stored" value, so a real CRC never takes it.
        return value == -1 ? value - 1 : value;
    }

    public static long getTimeStamp(File archive) {
        long timeStamp = archive.lastModified();
        return timeStamp == -1 ? timeStamp - 1 : timeStamp;
    }

    public static boolean isModified(Context context, File archive, long currentCrc) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong(KEY_TIME_STAMP, -1) != getTimeStamp(archive) || prefs.getLong(KEY_CRC, -1) != currentCrc;
    }

    /** Whether the APK holds a secondary dex file. */
    public static boolean hasMultiDex(File archive) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            return zip.getEntry("classes2.dex") != null;
        }
    }

    public static void putStoredApkInfo(Context context, long timeStamp, long crc, int totalDexNumber) {
        getPrefs(context).edit()
                .putLong(KEY_TIME_STAMP, timeStamp)
                .putLong(KEY_CRC, crc)
                .putInt(KEY_DEX_NUMBER, totalDexNumber)
                .commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_MULTI_PROCESS);
    }
}
