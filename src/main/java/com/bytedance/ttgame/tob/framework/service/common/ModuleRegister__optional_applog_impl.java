/*
 * Registers the optional app log module by naming IAppLogInitService both as a lifecycle service
 * and as a service backed by its config object. Each method first offers the static
 * changeQuickRedirect hook the chance to return a replacement result, and otherwise returns a new
 * single-entry collection.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService__ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__optional_applog_impl implements IModuleRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModuleRegister__optional_applog_impl() {
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // When the redirect supplies a result, that result is returned and the list below is never
        // built.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0e77766b1d5005750094d758bacfe9fa");
        if (patchProxyResult != null) {
            return (List) patchProxyResult.result;
        }
        List list = new ArrayList<>();
        // The only lifecycle service this module reports; callers get a new mutable list on each
        // call.
        list.add(IAppLogInitService.class);
        return list;
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1103fb0ab59cbcc412a365b859446e54");
        if (patchProxyResult != null) {
            return (Map) patchProxyResult.result;
        }
        HashMap hashMap = new HashMap();
        // The key is the API interface, and the value is the config that names and creates the
        // implementation on demand.
        hashMap.put(IAppLogInitService.class, new IAppLogInitService__ServiceConfig());
        return hashMap;
    }
}
