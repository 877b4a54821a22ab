/*
 * Identifies the device ROM once per process. check fills the two cached fields on its first call,
 * and later calls only compare. isOppo and isMiuiV12 both go through check, and getProp reads a
 * system property by reflection.
 */
package com.ss.android.socialbase.appdownloader.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which ROM the device runs, from the build and the system properties.
 */
public class RomUtils {
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static String sRomName;
    private static String sRomVersion;

    /** True when the ROM is rom (e.g. "MIUI"); the first call detects and keeps the ROM. */
    public static synchronized boolean check(String rom) {
        if (sRomName == null) {
            sRomVersion = getProp(KEY_MIUI_VERSION);
            // A non-empty MIUI version name marks MIUI. Otherwise the manufacturer is upper-cased,
            // so Oppo becomes OPPO, and String.valueOf turns a null one into NULL.
            sRomName = !TextUtils.isEmpty(sRomVersion) ? "MIUI" : String.valueOf(Build.MANUFACTURER).toUpperCase();
        }
        return sRomName.equalsIgnoreCase(rom);
    }

    public static boolean isOppo() {
        return check("OPPO");
    }

    public static boolean isMiuiV12() {
        // Exact, case-sensitive match on the version name; the && runs check first, which fills
        // sRomVersion.
        return check("MIUI") && "V12".equals(sRomVersion);
    }

    private static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            // Any failure reads as no property, which check treats as not MIUI.
            return null;
        }
    }
}
