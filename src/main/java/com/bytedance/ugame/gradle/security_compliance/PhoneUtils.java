package com.bytedance.ugame.gradle.security_compliance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

@SuppressLint("HardwareIds")
public class PhoneUtils {

    private static volatile boolean sDeviceIdRequested;
    private static volatile String sDeviceId;
    private static volatile boolean sSubscriberIdRequested;
    private static volatile String sSubscriberId;

    /**
     * Queried at most once per process. The flag is set before the lookup, so a failure or null
     * result is cached as null and never retried; a second caller waits for the first lookup.
     */
    public static synchronized String getDeviceId(Context context) {
        if (sDeviceIdRequested) {
            return sDeviceId;
        }
        sDeviceIdRequested = true;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // The id is trimmed before caching; a null id leaves the cached value null.
            if (imei != null) {
                sDeviceId = imei.trim();
            }
        } catch (Throwable t) {
            Log.w("PhoneUtils", "Failed to get device id", t);
        }
        return sDeviceId;
    }

    /**
     * Same once-only caching as getDeviceId, with its own flag.
     */
    public static synchronized String getSubscriberId(Context context) {
        if (sSubscriberIdRequested) {
            return sSubscriberId;
        }
        sSubscriberIdRequested = true;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sid = tm.getSubscriberId();
            if (sid != null) {
                sSubscriberId = sid.trim();
            }
        } catch (Throwable t) {
            Log.w("PhoneUtils", "Failed to get subscribe id", t);
        }
        return sSubscriberId;
    }

}
