/*
 * Forwards log lines at debug, error or verbose level to the DownloadTLogger that GlobalInfo
 * supplies. The one- and two-argument forms of d, e and v fill the missing category and extra with
 * null. They then call the three-argument form of the same level, which looks the logger up on
 * each call and drops the message when none is set.
 */
package com.ss.android.downloadlib.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class TLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void d(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "bc620d9da66c5d09255f5f5c567e2f6a") == null) {
            d(null, msg, null);
        }
    }

    public static void d(String category, String msg) {
        if (PatchProxy.proxy(new Object[]{category, msg}, null, changeQuickRedirect, true,
                "274cb8b595b63bd179db7f80eecc7ed7") == null) {
            d(category, msg, null);
        }
    }

    public static void d(String category, String msg, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{category, msg, extra}, null, changeQuickRedirect, true,
                "2529bdd31b6a449e5ac2db8548a52852") == null) {
            // Looked up on each call rather than cached in this class; a null logger means the
            // message is dropped.
            DownloadTLogger tLogger = GlobalInfo.getDownloadTLogger();
            if (tLogger != null) {
                // Log.DEBUG is the android.util.Log priority constant; e and v pass Log.ERROR and
                // Log.VERBOSE in the same slot. Category, message and extra go through unchanged,
                // nulls included.
                tLogger.log(Log.DEBUG, category, msg, extra);
            }
        }
    }

    public static void e(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "3f9b98c98f92bcef008f864d759362ad") == null) {
            e(null, msg, null);
        }
    }

    public static void e(String category, String msg) {
        if (PatchProxy.proxy(new Object[]{category, msg}, null, changeQuickRedirect, true,
                "797ce20d29b417edd252acd500a37b81") == null) {
            e(category, msg, null);
        }
    }

    public static void e(String category, String msg, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{category, msg, extra}, null, changeQuickRedirect, true,
                "d3f9069d96d3b683acaf4310e2e2d343") == null) {
            DownloadTLogger tLogger = GlobalInfo.getDownloadTLogger();
            if (tLogger != null) {
                tLogger.log(Log.ERROR, category, msg, extra);
            }
        }
    }

    public static void v(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true,
                "41a8af61d60b97b3a48b00eb96f59879") == null) {
            // Each short form checks the proxy itself before the longer form checks again, so a
            // patch can take over at any of the three levels.
            v(null, msg, null);
        }
    }

    public static void v(String category, String msg) {
        if (PatchProxy.proxy(new Object[]{category, msg}, null, changeQuickRedirect, true,
                "4f6bb22255337fa2767c50f628175513") == null) {
            v(category, msg, null);
        }
    }

    public static void v(String category, String msg, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{category, msg, extra}, null, changeQuickRedirect, true,
                "3474585d9456f214ac3f38535e0f3dfb") == null) {
            DownloadTLogger tLogger = GlobalInfo.getDownloadTLogger();
            if (tLogger != null) {
                tLogger.log(Log.VERBOSE, category, msg, extra);
            }
        }
    }
}
