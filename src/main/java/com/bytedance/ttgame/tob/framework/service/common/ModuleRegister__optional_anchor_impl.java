/*
 * Registers the optional anchor module: IAnchorService is reported both as a lifecycle service and
 * as a registered service backed by its config. Each method first lets the static
 * changeQuickRedirect hook supply a replacement result, and otherwise builds a new collection
 * holding just the anchor entry.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService;
import com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService__ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__optional_anchor_impl implements IModuleRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModuleRegister__optional_anchor_impl() {
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // A non-null redirect result is returned in place of the list built below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d5a505dc61295616e5a5a26c1f7b2c99");
        if (patchProxyResult != null) {
            return (List) patchProxyResult.result;
        }
        // Listing IAnchorService here agrees with its config, whose isLifecycle returns true.
        List list = new ArrayList<>();
        list.add(IAnchorService.class);
        return list;
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bf195621cb611860ca22f7acdbf29d1f");
        if (patchProxyResult != null) {
            return (Map) patchProxyResult.result;
        }
        HashMap hashMap = new HashMap();
        // The config creates the service only when its newInstance is called, so registration
        // itself constructs no AnchorService.
        hashMap.put(IAnchorService.class, new IAnchorService__ServiceConfig());
        return hashMap;
    }
}
