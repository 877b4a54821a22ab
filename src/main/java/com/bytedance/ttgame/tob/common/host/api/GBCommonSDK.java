/*
 * Static facade that drives per-process startup and forwards app-facing calls to the GBCommonApi
 * service obtained from ServiceManager. The application calls attachBaseContext and then onCreate.
 * The first loads the plugin dex and installs MultiDex, and the second calls prepare on the
 * service. Each is guarded by a static flag so it runs once per process, and processes named with
 * the ":nodex" suffix skip both. Every method first offers its arguments to the PatchProxy hook
 * and returns the hook's result when there is one.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter;
import com.bytedance.ttgame.tob.common.host.api.multidex.DexHelper;
import com.bytedance.ttgame.tob.common.host.framework.multidex.MultiDex;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.ServiceManager;

public class GBCommonSDK {
    private static final String TAG = "GBCommonSDK";

    /**
     * Process-name suffix that marks a process needing no dex installation or service preparation;
     * see isNoDexProcess.
     */
    private static final String NODEX_PROCESS_SUFFIX = ":nodex";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each flag is set only after its method's body finishes, so a call that throws leaves the
     * flag false and a later call repeats the work.
     */
    private static boolean isExecuteAttachBaseContext;
    private static boolean isExecuteOnCreate;

    /**
     * 1、主进程：加载插件dex并分包
     * 2、非主进程：分包（排除nodex进程）
     */
    public static void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, null, changeQuickRedirect, true,
                "a00abf5cd790043a44308df767868969") != null) {
            return;
        }
        // Repeat calls in the same process return here, which keeps the plugin load and the
        // MultiDex install to one pass.
        if (isExecuteAttachBaseContext) {
            return;
        }
        //主进程：加载插件dex并分包
        if (ProcessUtils.isInMainProcess(base)) {
            DexHelper.tryLoadPlugin(base);
            MultiDex.install(base);
        //非主进程：分包
        } else if (!isNoDexProcess(base)){
            MultiDex.install(base);
        }
        isExecuteAttachBaseContext = true;
    }

    public static void onCreate(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, null, changeQuickRedirect, true,
                "69648f9c819862cdbea94cabae26d0b5") != null) {
            return;
        }
        // Unlike attachBaseContext, the nodex check comes first here and leaves the flag unset, so
        // prepare is never reached in such a process.
        if (isNoDexProcess(base) || isExecuteOnCreate) {
            return;
        }
        // Needs ServiceManager to resolve GBCommonApi at this point. GBApplication passes itself
        // as the context.
        ServiceManager.getService(GBCommonApi.class).prepare(base);
        isExecuteOnCreate = true;
    }

    /**
     * 初始化
     * @param activity 加码使用的activity
     * @param initCallback 初始化结果回调
     */
    public static void init(Activity activity, InitCallback initCallback) {
        if (PatchProxy.proxy(new Object[]{activity, initCallback}, null, changeQuickRedirect, true,
                "8ce6151edabb4d8e1eeb8ed20caa09ac") != null) {
            return;
        }
        // This method and every one below it resolve the service anew on each call and delegate
        // with no checks of their own, so results come straight from the service.
        ServiceManager.getService(GBCommonApi.class).init(activity, initCallback);
    }

    /**
     * 是否已经初始化完成
     * @return true：初始化完成，false：初始化未完成，可以做其他逻辑
     */
    public static boolean isInited() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "2dd6c598ba3aed15badf8e5daab31208");
        if (result != null) {
            return (Boolean) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).isInited();
    }

    /**
     * apk获取对应的渠道包
     */
    public static String getApkAttribution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7c3d89dd620f01181fb4752cf787997b");
        if (result != null) {
            return (String) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getApkAttribution();
    }

    /**
     * 获取渠道提供的一些事件上报
     */
    public static IEventReporter getEventReporter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "059af8d132867b92d7cab7565ff4f369");
        if (result != null) {
            return (IEventReporter) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getEventReporter();
    }

    /**
     * 获取对应的渠道包
     */
    public static String getPackageChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "d518fed5076c74ecaf389884ee63e16c");
        if (result != null) {
            return (String) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getPackageChannel();
    }

    @Nullable
    public static <T extends IService> T getService(Class<T> tClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tClass}, null, changeQuickRedirect, true,
                "2662bcbe8f8abe8b492f9a5219d0b8dc");
        if (result != null) {
            return (T) result.result;
        }
        return ServiceManager.getService(GBCommonApi.class).getService(tClass);
    }

    public static void setGameActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "1debdebb10da03eeb6f49412ac539654") != null) {
            return;
        }
        ServiceManager.getService(GBCommonApi.class).setGameActivity(activity);
    }

    public static void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true,
                "c7e823df31674c2d271c090a8142c17b") != null) {
            return;
        }
        ServiceManager.getService(GBCommonApi.class).setUserId(userId);
    }

    public static boolean isNoDexProcess(Context application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true,
                "9cac0557555afb932164ad397988ae7e");
        if (result != null) {
            return (Boolean) result.result;
        }
        // The process name comes from a helper in the security_compliance package, and a null name
        // counts as not nodex.
        String curProcessName =
                com.bytedance.ugame.gradle.security_compliance.ProcessUtils.getCurProcessName(application);
        // Example: a process named "app:nodex" yields true, while "app:push" yields false.
        return null != curProcessName && curProcessName.endsWith(NODEX_PROCESS_SUFFIX);
    }
}
