/*
 * Decides once, when the class loads, whether the running VM handles secondary dex files itself.
 * install calls the support library only when it does not.
 */
package com.bytedance.ttgame.tob.common.host.framework.multidex;

import android.content.Context;

/**
 * The SDK's multidex front: knows whether the VM loads secondary dex files itself, and otherwise
 * installs them through the support library.
 */
public class MultiDex {
    /** A VM of version 2.1 or later (ART) loads every dex file of the APK itself. */
    public static boolean IS_VM_MULTIDEX_CAPABLE = isVMMultidexCapable(System.getProperty("java.vm.version"));

    static boolean isVMMultidexCapable(String versionString) {
        if (versionString == null) {
            return false;
        }
        String[] parts = versionString.split("\\.");
        try {
            // Everything from the first non-digit on is cut off. "2.1.0" gives 2 and 1, so true;
            // "1.6.0" gives false. "2" has no minor, so it counts as 2.0 and gives false. An empty
            // part fails to parse and gives false.
            int major = Integer.parseInt(parts[0].replaceAll("\\D.*", ""));
            int minor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D.*", "")) : 0;
            return major > 2 || (major == 2 && minor >= 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void install(Context context) {
        if (IS_VM_MULTIDEX_CAPABLE) {
            return;
        }
        android.support.multidex.MultiDex.install(context);
    }
}
