/*
 * Application entry point that installs MultiDex as soon as the base context is attached. It also
 * picks the class loader the app reports, using the thread's context loader below API level 21.
 * Both overrides first offer the call to the PatchProxy hook and skip their own body when the hook
 * returns a result.
 */
package com.bytedance.ttgame.tob;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PluginApplication extends Application {

    private static final String TAG = "PluginApplication";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAndroidLLower() {
        return Build.VERSION.SDK_INT < 21;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // A non-null proxy result means the hook handled the call, so neither super nor MultiDex
        // runs.
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false,
                "0ca9ff0a9eae57d8b0fb8958e0d2afa9") != null) {
            return;
        }
        super.attachBaseContext(base);
        ALogger.i(TAG, "start to install Multidex");
        MultiDex.install(this);
    }

    @Override
    public ClassLoader getClassLoader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "2c60d5eb1ed7d07ab5701da9d4dc0538");
        if (result != null) {
            return (ClassLoader) result.result;
        }
        ClassLoader loader;
        // Example: on API 19 this returns the current thread's context class loader, while on API
        // 21 or above it returns the framework's loader.
        if (isAndroidLLower()) {
            loader = Thread.currentThread().getContextClassLoader();
        } else {
            loader = super.getClassLoader();
        }
        return loader;
    }
}
