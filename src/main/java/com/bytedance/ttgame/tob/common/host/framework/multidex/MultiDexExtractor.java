/*
 * Fingerprints the APK by its file time and by a CRC over its ZIP central directory, then compares
 * both with the record in the "multidex.version" preferences. getZipCrc finds the
 * end-of-central-directory record from the file's tail. isModified checks the stored pair, and
 * putStoredApkInfo writes a new pair along with the dex count.
 */
package com.bytedance.ttgame.tob.common.host.framework.multidex;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;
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

    /**
     * The CRC of the APK's central directory, the value the support library's multidex keeps under
     * the same key, so that each side sees the other's record as current.
     */
    public static long getZipCrc(File archive) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(archive, "r")) {
            // The end-of-central-directory record is the last 22 bytes plus a comment of at most 64 KiB.
            long searchStart = Math.max(0, raf.length() - 22 - 0xFFFF);
            // Scans backward one byte at a time for the record's little-endian signature. For a
            // 1000-byte file the start is max(0, 1000 - 22 - 65535) = 0, so every position from
            // 978 down is tried.
            for (long pos = raf.length() - 22; pos >= searchStart; pos--) {
                raf.seek(pos);
                if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) {
                    // In the ZIP format, the central directory's size sits 12 bytes into the
                    // record and its offset comes right after. Both are unsigned 32-bit values,
                    // hence the mask.
                    raf.seek(pos + 12);
                    long size = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
                    long offset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
                    CRC32 crc = new CRC32();
                    byte[] buffer = new byte[16 * 1024];
                    raf.seek(offset);
                    while (size > 0) {
                        int read = raf.read(buffer, 0, (int) Math.min(buffer.length, size));
                        // A truncated file ends the loop early, and the CRC then covers only the
                        // bytes read.
                        if (read == -1) {
                            break;
                        }
                        crc.update(buffer, 0, read);
                        size -= read;
                    }
                    long value = crc.getValue();
                    // -1 is the "never stored" value, so a real CRC never takes it.
                    return value == -1 ? value - 1 : value;
                }
            }
        }
        // Reached when no signature turns up in the searched tail.
        throw new ZipException("no end of central directory in " + archive);
    }

    public static long getTimeStamp(File archive) {
        long timeStamp = archive.lastModified();
        // Moved off -1, the default when nothing is stored, so a missing record never matches a
        // real file.
        return timeStamp == -1 ? timeStamp - 1 : timeStamp;
    }

    public static boolean isModified(Context context, File archive, long currentCrc) {
        SharedPreferences prefs = getPrefs(context);
        // With no record, both reads give -1, which getTimeStamp never returns, so a first run
        // always reports modified. A difference in either value does too.
        return prefs.getLong(KEY_TIME_STAMP, -1) != getTimeStamp(archive) || prefs.getLong(KEY_CRC, -1) != currentCrc;
    }

    /** Whether the APK holds a secondary dex file. */
    public static boolean hasMultiDex(File archive) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            return zip.getEntry("classes2.dex") != null;
        }
    }

    /**
     * commit writes synchronously, so the record is on disk before this returns.
     */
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
