/*
 * An IntentService that checks whether the host's runtime hook points still hold the plugin
 * framework's replacement objects, and logs and reports any that do not. Each intent schedules a
 * runnable on the disk IO executor, and the service's worker thread returns right away. The
 * runnable calls checkHookPoints, which writes its findings into the errorCode and errorMessage
 * fields. The runnable then reads those fields to log, optionally toast, and report. The two
 * fields are shared state between the check and the runnable, so they are read only after the
 * check returns or throws.
 */
package com.bytedance.ttgame.tob.common.host.main.mira.daemon;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;
import com.bytedance.mira.hook.delegate.MiraClassLoader;
import com.bytedance.mira.hook.delegate.MiraInstrumentation;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.ActivityThreadHelper;
import jaldalix.common.host.FieldAccessor;
import jaldalix.common.host.HandlerCallbackHook;
import jaldalix.common.host.HookMonitor;
import jaldalix.common.host.HookProxyHandler;
import jaldalix.common.host.HostContext;
import jaldalix.common.host.MethodAccessor;
import jaldalix.common.host.OsVersion;

import java.lang.reflect.Proxy;

/**
 * 插件框架 hook 点失效时的错误码说明：<br/>
 *
 * <p>code = 1 : 宿主的 Resources 不是 MiraResourcesWrapper</p>
 * <p>code = 2 : ClassLoader 的 parent 不是 MiraClassLoader</p>
 * <p>code = 4 : PackageManager 的代理不是插件框架的</p>
 * <p>code = 8 : Instrumentation 不是 MiraInstrumentation</p>
 * <p>code = 16 : ActivityManager 的代理失效</p>
 * <p>code = 32 : ActivityTaskManager 的代理失效</p>
 * <p>code = 64 : H 类中的 Callback 失效</p>
 */
public class MiraDaemonService extends IntentService {
    private static final String TAG = "MiraDaemonService";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The label of the last failing check that set one. Bits 8, 16 and 32 do not set a label on
     * their own.
     */
    private String errorMessage = null;
    /**
     * A bitwise OR of the failure codes listed in the class Javadoc. For example, a lost package
     * manager proxy plus a lost handler callback gives 4 | 64 = 68.
     */
    private int errorCode = 0;

    /**
     * Names the IntentService worker thread.
     */
    public MiraDaemonService() {
        super("MiraDaemonService");
    }

    /**
     * For an android.util.Singleton, reads its cached mInstance. If that is null, it calls get(),
     * which may create the instance. Anything that is not a Singleton, or a value that is not a
     * dynamic proxy, yields false.
     */
    @SuppressLint("PrivateApi")
    private boolean isHookProxied(Object instance) {
        try {
            // A non-null PatchProxy result replaces the whole method body and its value is
            // returned; every proxy call below follows this pattern.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, "f17bb373ca03290092a3520f35d343e0");
            if (proxy != null) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (Class.forName("android.util.Singleton").isInstance(instance)) {
                Object value = FieldAccessor.readField(instance, "mInstance");
                if (value == null) {
                    value = MethodAccessor.invoke(instance, "get");
                }
                if (value != null && Proxy.isProxyClass(value.getClass())) {
                    // Being a dynamic proxy is not enough; its handler must be the framework's
                    // HookProxyHandler.
                    return Proxy.getInvocationHandler(value) instanceof HookProxyHandler;
                }
                return false;
            }
            return false;
        } catch (Throwable thrown) {
            // Reflection failures leave unchecked, so callers need no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs every check in turn and ORs in the bit of each failure. It returns true when the
     * resources, class loader, package manager and handler checks pass, and at least one of
     * instrumentation, activity manager or activity task manager holds. For example, on Android Q
     * or later with only the task manager proxy lost, errorCode becomes 32, errorMessage stays
     * null, and the method returns true.
     */
    @SuppressLint("PrivateApi")
    private boolean checkHookPoints() {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fcab8976e1d4f8dab19b83461c4fa27a");
            if (proxy != null) {
                return ((Boolean) proxy.result).booleanValue();
            }
            Object iActivityThread = ActivityThreadHelper.currentActivityThread();
            // The fields are reset because each check ORs into them and the same service instance
            // can handle several intents.
            this.errorCode = 0;
            this.errorMessage = null;
            boolean allHooksValid = true;
            boolean isReplacedResources = getApplication().getResources() instanceof MiraResourcesWrapper;
            if (!isReplacedResources) {
                this.errorCode |= 1;
                this.errorMessage = "resources_manager";
                allHooksValid = false;
            }
            boolean isReplacedClassLoader = HostContext.getAppContext().getClassLoader().getParent() instanceof MiraClassLoader;
            if (!isReplacedClassLoader) {
                this.errorCode |= 2;
                this.errorMessage = "class_loader";
                allHooksValid = false;
            }
            // A null sPackageManager is skipped, so neither bit 4 nor a label is set.
            Object mPackageManager = FieldAccessor.readField(iActivityThread, "sPackageManager");
            if (mPackageManager != null) {
                // A plain, non-proxy package manager fails the same way as a proxy whose handler
                // belongs to someone else.
                if (Proxy.isProxyClass(mPackageManager.getClass())) {
                    boolean isReplacedPM = Proxy.getInvocationHandler(mPackageManager) instanceof HookProxyHandler;
                    if (!isReplacedPM) {
                        this.errorCode |= 4;
                        this.errorMessage = "package_manager";
                        allHooksValid = false;
                    }
                } else {
                    this.errorCode |= 4;
                    this.errorMessage = "package_manager";
                    allHooksValid = false;
                }
            }
            // A failed instrumentation check only sets bit 8; whether the whole check fails is
            // decided at the combined check further down.
            Instrumentation mInstrumentation = (Instrumentation) FieldAccessor.readField(iActivityThread, "mInstrumentation");
            boolean isReplacedInstrumentation = mInstrumentation instanceof MiraInstrumentation;
            if (!isReplacedInstrumentation) {
                this.errorCode |= 8;
            }
            boolean isReplacedAMS;
            // Oreo and later keep the activity manager in
            // ActivityManager.IActivityManagerSingleton; older releases keep it in
            // ActivityManagerNative.gDefault.
            if (OsVersion.isAtLeastO()) {
                Object iActivityManagerSingleton = FieldAccessor.readField(Class.forName("android.app.ActivityManager"), "IActivityManagerSingleton");
                isReplacedAMS = isHookProxied(iActivityManagerSingleton);
            } else {
                Object gDefault = FieldAccessor.readField(Class.forName("android.app.ActivityManagerNative"), "gDefault");
                isReplacedAMS = isHookProxied(gDefault);
            }
            if (!isReplacedAMS) {
                this.errorCode |= 16;
            }
            // It starts false, so below Q the combined check depends only on instrumentation and
            // the activity manager.
            boolean isReplacedATM = false;
            if (OsVersion.isAtLeastQ()) {
                Object mService = FieldAccessor.readField(Class.forName("android.app.ActivityTaskManager"), "IActivityTaskManagerSingleton");
                isReplacedATM = isHookProxied(mService);
                if (!isReplacedATM) {
                    this.errorCode |= 32;
                }
            }
            // The "ams" label is set, and the check fails, only when all three of these fail.
            // Below Q, a replaced instrumentation with a lost activity manager proxy gives
            // errorCode 16 and still passes.
            if (!isReplacedInstrumentation && !isReplacedAMS && !isReplacedATM) {
                this.errorMessage = "ams";
                allHooksValid = false;
            }
            // The main-thread handler mH must have a HandlerCallbackHook as its mCallback.
            Handler mH = (Handler) FieldAccessor.readField(iActivityThread, "mH");
            boolean isReplacedHandler = ((Handler.Callback) FieldAccessor.readField(mH, "mCallback")) instanceof HandlerCallbackHook;
            if (isReplacedHandler) {
                return allHooksValid;
            }
            // This failure always returns false and overwrites any earlier label.
            this.errorCode |= 64;
            this.errorMessage = "handler_callback";
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "3adcb89717782a3bd8545543cae01530") != null) {
            return;
        }
        if (intent == null) {
            return;
        }
        // The toast is shown only when the intent carries isToastHint=true; the default is false.
        final boolean showToast = intent.getBooleanExtra("isToastHint", false);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ab17f5dbfa393faefa62bee47cf63ac4") != null) {
                    return;
                }
                try {
                    // The check may throw through sneakyThrow; the catch below only prints it, and
                    // any bits set before the throw are still handled at the end.
                    if (MiraDaemonService.this.checkHookPoints()) {
                        ALogger.d(MiraDaemonService.TAG, "The hook point is normal");
                    } else {
                        if (showToast) {
                            Context context = CommonCoreData.getInstance().getAppContext();
                            if (context != null) {
                                // The hint string is looked up by name through DynamicR and
                                // formatted with the numeric error code. DynamicR must already be
                                // initialised, or getResId throws, which the catch below absorbs.
                                CustomToast.showToast(context, context.getString(DynamicR.getResId("union_daemon_hook_invalid_hint", "string"), Integer.valueOf(MiraDaemonService.this.errorCode)));
                            }
                        }
                        ALogger.e(MiraDaemonService.TAG, "The hook point has changed, error code is " + MiraDaemonService.this.errorCode);
                        // When the check returns false, a label is always set, so this report
                        // carries both code and label.
                        HookMonitor.reportHookChanged(MiraDaemonService.this.errorCode, MiraDaemonService.this.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reaches results that have bits but no label. This happens when the check passed
                // despite bits 8, 16 or 32, or when it threw before setting any label. Such
                // results are reported with a null message.
                if (MiraDaemonService.this.errorCode != 0 && MiraDaemonService.this.errorMessage == null) {
                    HookMonitor.reportHookErrorCode(MiraDaemonService.this.errorCode, null);
                }
            }
        });
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The method
        // never returns normally; its RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so that the path ends.
        throw (T) thrown;
    }
}
