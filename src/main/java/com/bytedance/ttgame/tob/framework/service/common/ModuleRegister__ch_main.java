/*
 * Tells the service framework which host services this module provides: registerServices maps six
 * API interfaces to the config objects that name and build their implementations, and
 * getLifecycleServices lists none of them as lifecycle services. Both methods first pass control
 * to the static changeQuickRedirect hook. They fall back to their own bodies only when that hook
 * returns no result.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.api.GBCommonApi__ServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService__ServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService__ServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext__ServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService__ServiceConfig;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService__ServiceConfig;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__ch_main implements IModuleRegister {
    /**
     * Static patch redirect shared by both methods of this class; while it yields no result, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModuleRegister__ch_main() {
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // A non-null result from the redirect replaces the whole method, so a patch can report
        // lifecycle services without editing this class.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "226cd4d3f107187cc23db88fa113d677");
        if (patchProxyResult != null) {
            return (List) patchProxyResult.result;
        }
        // Each call returns a new empty list, so this module reports none of the six services
        // registered below as lifecycle services.
        return new ArrayList();
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "99e41cd5c00de69c63a63099a3a8c783");
        if (patchProxyResult != null) {
            return (Map) patchProxyResult.result;
        }
        // Each call builds a new map with new config objects, keyed by API interface; a repeated
        // key would keep only the last config put for it.
        HashMap hashMap = new HashMap<Class<? extends IService>, IServiceConfig<? extends IService>>();
        hashMap.put(IRetrofitService.class,new IRetrofitService__ServiceConfig());
        hashMap.put(IPluginContext.class,new IPluginContext__ServiceConfig());
        hashMap.put(ICoreDataService.class,new ICoreDataService__ServiceConfig());
        hashMap.put(IMonitorService.class,new IMonitorService__ServiceConfig());
        hashMap.put(GBCommonApi.class,new GBCommonApi__ServiceConfig());
        hashMap.put(IAppLogService.class,new IAppLogService__ServiceConfig());
        return hashMap;
    }
}
