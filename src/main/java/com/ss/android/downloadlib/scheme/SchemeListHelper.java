/*
 * Reads the scheme-list check settings from the global download settings and owns the one
 * SchemeListChecker that runs the check. Callers start it at once through the singleton's start()
 * or after a delay through the static start(long), and both build the shared checker on first use
 * under the class lock. The package-visible getters turn minute-based settings into milliseconds
 * and fill in fallbacks. Every method first asks PatchProxy and returns its result instead when it
 * gives one.
 */
package com.ss.android.downloadlib.scheme;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

/**
 * 读取Scheme检测相关的配置，并启动SchemeListChecker
 */

public class SchemeListHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both start overloads; built at most once, because each creation happens under the
     * class lock.
     */
    private static SchemeListChecker sSchemeListChecker;
    /**
     * volatile so that the unlocked first null check in inst() sees a fully built instance.
     */
    private static volatile SchemeListHelper sInstance;

    private SchemeListHelper() {
    }

    public static SchemeListHelper inst() {
        // A non-null PatchProxy result replaces the rest of the method; the same check opens every
        // method here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "1af77f90cc65e680bbaebd7f013d0eb9");
        if (proxy != null) {
            return (SchemeListHelper) proxy.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two racing threads from each building one.
        if (sInstance == null) {
            synchronized (SchemeListHelper.class) {
                if (sInstance == null) {
                    sInstance = new SchemeListHelper();
                }
            }
        }
        return sInstance;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "91a39a5b4d47e68af34d6fb793407531") != null) {
            return;
        }
        // The checker is created lazily and shared by both start overloads, so repeated starts
        // reuse one checker; both take the class lock, as the static overload does.
        synchronized (SchemeListHelper.class) {
            if (sSchemeListChecker == null) {
                sSchemeListChecker = new SchemeListChecker();
            }
            sSchemeListChecker.startCheck();
        }
    }

    public synchronized static void start(long delay) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(delay)}, null, changeQuickRedirect, true, "9d413bf101b347fe5b6a32f0db6fcc23") != null) {
            return;
        }
        // Same lazy creation as start(), so whichever overload runs first builds the checker.
        if (sSchemeListChecker == null) {
            sSchemeListChecker = new SchemeListChecker();
        }
        sSchemeListChecker.startCheck(delay);
    }

    static boolean schemeListSwitch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "4ed7c02b9aa0893ac35af8926ad0be2b");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only a setting of exactly 1 turns the check on; any other value counts as off.
        return DownloadSetting.obtainGlobal().optInt("scheme_list_check_switch") == 1;
    }

    static long schemeListCheckDelay() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "2cdb680d46a763af7646d2b964f40c36");
        if (proxy != null) {
            return ((Long) proxy.result).longValue();
        }
        // The setting is in minutes, so 5 gives 5*60*1000 = 300000 ms; a negative setting is
        // clamped to 0.
        return Math.max(DownloadSetting.obtainGlobal().optInt("scheme_list_check_delay") * 60 * 1000, 0);
    }

    static long schemeListCheckInterval() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "37934b87965b17b9ac11caed09a30db0");
        if (proxy != null) {
            return ((Long) proxy.result).longValue();
        }
        // With the fallback value of 15 minutes the result is 15*60*1000 = 900000 ms.
        return DownloadSetting.obtainGlobal().optInt("scheme_list_check_interval", 15) * 60 * 1000;
    }

    static String getSchemeListDomain() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0d713bf90c6cfc414f37fd973388b4cf");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String domain = DownloadSetting.obtainGlobal().optString("scheme_list_check_domain");
        // A null or empty setting falls back to the built-in domain.
        return TextUtils.isEmpty(domain) ? "https://scheme-list.example/" : domain;
    }
}
