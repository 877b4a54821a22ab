/*
 * Application subclass that forwards its two startup callbacks to GBCommonSDK after calling the
 * framework's own, so dex work happens at attach time and service preparation happens at creation.
 * Each callback is skipped entirely, super included, when the PatchProxy hook returns a result.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GBApplication extends Application {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false,
                "9f36ec5e422174bbe88a3a950ca29b65") != null) {
            return;
        }
        super.attachBaseContext(base);
        GBCommonSDK.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "9db6e0da9fba3c74d3b254b4405ae3ae") != null) {
            return;
        }
        super.onCreate();
        GBCommonSDK.onCreate(this);
    }
}
