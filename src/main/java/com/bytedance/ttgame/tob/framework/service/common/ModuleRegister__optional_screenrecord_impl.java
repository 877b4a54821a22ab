/*
 * Registers the optional screen recording module by declaring IScreenRecordService as a lifecycle
 * service and mapping it to its config object. Each method first lets the static
 * changeQuickRedirect hook return a replacement value, and falls back to a new collection
 * containing only the screen record entry.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService;
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService__ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__optional_screenrecord_impl implements IModuleRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModuleRegister__optional_screenrecord_impl() {
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // Any non-null redirect result is cast and returned as the whole answer, skipping the body
        // below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "379d71ada678468292af6e5126aff41b");
        if (patchProxyResult != null) {
            return (List) patchProxyResult.result;
        }
        List list = new ArrayList<>();
        // Naming the service here puts it on this module's lifecycle list as well as in the map
        // below.
        list.add(IScreenRecordService.class);
        return list;
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a6df8a1dd4ee1a30691fa21edb27fff0");
        if (patchProxyResult != null) {
            return (Map) patchProxyResult.result;
        }
        HashMap hashMap = new HashMap();
        // The map is built on each call with a new config instance, so callers never share it.
        hashMap.put(IScreenRecordService.class, new IScreenRecordService__ServiceConfig());
        return hashMap;
    }
}
