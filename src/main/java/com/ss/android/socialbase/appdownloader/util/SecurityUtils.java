/*
 * Reads and keeps the host app's own signing signatures. init reads them once from the package
 * manager, and later calls or a null context do nothing. On failure the stack trace is printed and
 * the field stays null, so a later init tries again. getHostSignatures returns null until then.
 */
package com.ss.android.socialbase.appdownloader.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * The signature of the host app, read once at configuration so that downloaded APKs can be
 * compared with it.
 */
public class SecurityUtils {
    /**
     * volatile, so a value set by init on one thread is seen by getHostSignatures on others.
     */
    private static volatile Signature[] sHostSignatures;

    @SuppressWarnings("deprecation")
    public static void init(Context context) {
        if (context == null || sHostSignatures != null) {
            return;
        }
        try {
            sHostSignatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Signature[] getHostSignatures() {
        return sHostSignatures;
    }
}
