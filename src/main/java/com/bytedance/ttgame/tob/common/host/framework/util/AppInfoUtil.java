/*
 * Static helpers that read the running app's label, version code and version name from its own
 * package info, and test once whether a given asset is bundled. Each lookup catches its failure
 * and returns a fallback ("", 0 or false) instead of throwing. Only the asset test keeps its
 * answer, in a static field, so later calls skip the asset manager.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ttnet.org.chromium.base.StreamUtil;

import java.io.InputStream;

public class AppInfoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until isLocalTest first completes; after that it holds the answer for the rest of the
     * process.
     */
    private static Boolean sIsLocalTest = null;

    public static String getAppName(Context pContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pContext}, null, changeQuickRedirect, true, "9eba91fe17541c338c0001e11d323514");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            PackageManager iPackageManager = pContext.getPackageManager();
            PackageInfo iPackageInfo = iPackageManager.getPackageInfo(pContext.getPackageName(), 0);
            ApplicationInfo iApplicationInfo = iPackageInfo.applicationInfo;
            // labelRes is 0 when the label is not a string resource; getString(0) then throws, and
            // the catch returns "".
            int iId = iApplicationInfo.labelRes;
            return pContext.getResources().getString(iId);
        } catch (Exception anException) {
            anException.printStackTrace();
            return "";
        }
    }

    public static int getAppVersionCode(Context pContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pContext}, null, changeQuickRedirect, true, "01edb3616ffb2ac601d13ebb9f9edada");
        if (proxy != null) {
            return (int) proxy.result;
        }
        try {
            // Only NameNotFoundException is caught, and it yields 0.
            return pContext.getApplicationContext().getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppVersionName(Context pContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pContext}, null, changeQuickRedirect, true, "b8febbdaf5d98f6528a3637d07488b20");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            // versionName is returned as is, and may be null if the manifest sets none; a missing
            // package gives "".
            return pContext.getApplicationContext().getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isLocalTest(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "47279b86ee1435454f624b585e00f47c");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // Only the first call opens the asset; every later call returns the cached flag.
        if (sIsLocalTest != null) {
            return sIsLocalTest;
        }
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open("jaldalix_local_test");
        } catch (Throwable throwable) {
            // Any failure to open the asset counts as absent, and false is cached.
            sIsLocalTest = false;
            return false;
        } finally {
            // Runs on both paths; the stream is opened only to test that the asset exists and is
            // never read.
            StreamUtil.closeQuietly(is);
        }
        // Reached only when open succeeded.
        sIsLocalTest = true;
        return true;
    }
}
