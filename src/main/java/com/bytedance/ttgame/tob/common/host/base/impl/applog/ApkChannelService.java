/*
 * A bound service that hands other components this app's APK path through the IApkChannelService
 * binder. onBind returns one binder whose fetchSourceDir logs the call and reads
 * ApplicationInfo.sourceDir. When the service is unbound, it kills its own process before
 * returning.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.IApkChannelService;

public class ApkChannelService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ApkChannelService";
    /**
     * One binder per service instance, returned to every client that binds.
     */
    private final IApkChannelService.Stub sourceDirBinder = new IApkChannelService.Stub() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String fetchSourceDir() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4af5539d8586cafd15c59a7076585cfe");
            if (proxy != null) {
                return (String) proxy.result;
            }
            ALogger.i(ApkChannelService.TAG, "ApkChannelService fetchSourceDir");
            // Read fresh from the service's ApplicationInfo on each call, not cached.
            return ApkChannelService.this.getApplicationInfo().sourceDir;
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.sourceDirBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "008dc1352a3ba828d950888b39675dcf");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // onUnbind runs once all clients have disconnected, so the process is ended as soon as
        // nobody is bound.
        ProcessUtils.killCurrentProcess();
        return super.onUnbind(intent);
    }
}
