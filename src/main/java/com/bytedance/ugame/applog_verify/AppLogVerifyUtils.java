/*
 * Keeps a process-wide verify switch. startVerify stores one URL, stopVerify clears it, and
 * verification counts as open while the array is non-null.
 */
package com.bytedance.ugame.applog_verify;

public class AppLogVerifyUtils {

    private static String sSendUris[];

    /**
     * Returns the stored array itself, so a change made by the caller alters what later callers
     * see.
     */
    public static String[] getSendUris() {
        return sSendUris;
    }

    public static boolean isVerifyOpen() {
        return sSendUris != null;
    }

    public static void startVerify(String url) {
        // Replaces any earlier URL instead of adding to it, so at most one URL is ever held.
        sSendUris = new String[] {url};
    }

    public static void stopVerify() {
        sSendUris = null;
    }
}
