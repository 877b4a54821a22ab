/*
 * Tells the service framework which class implements the app-log service API and how to build it.
 * The two getters give the interface and class names, isLifecycle reports false, and newInstance
 * constructs an AppLogService.
 */
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAppLogService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService";
    }

    public boolean isLifecycle() {
        return false;
    }

    public IAppLogService newInstance_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "be25aabb636f7e64470fd4352504280d");
        return proxy != null ? (IAppLogService) proxy.result : new AppLogService();
    }

    /**
     * Returns a patched result directly if one exists. Otherwise it falls through to
     * newInstance_2, which checks the patch proxy again before constructing AppLogService.
     */
    public Object newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "be25aabb636f7e64470fd4352504280d");
        return proxy != null ? proxy.result : newInstance_2();
    }
}
