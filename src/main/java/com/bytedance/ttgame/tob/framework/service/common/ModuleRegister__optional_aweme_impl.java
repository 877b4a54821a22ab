/*
 * Registers the optional aweme module: IAwemeService appears as the sole lifecycle service and as
 * the sole registered service, paired with its config object. Both methods try the static
 * changeQuickRedirect hook first and only build their own single-entry result when that hook
 * returns null.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService__ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__optional_aweme_impl implements IModuleRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModuleRegister__optional_aweme_impl() {
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // A null result means no redirect applies, so the method's own list is built.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0d5ec1916a9a08b3e56029722d320006");
        if (patchProxyResult != null) {
            return (List) patchProxyResult.result;
        }
        List list = new ArrayList<>();
        // Each call returns a new list, so changes a caller makes do not affect later calls.
        list.add(IAwemeService.class);
        return list;
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7b22caa7f7ed56d72ed7ea9ced950087");
        if (patchProxyResult != null) {
            return (Map) patchProxyResult.result;
        }
        HashMap hashMap = new HashMap();
        // One entry per module here; the config object decides how the implementation is created.
        hashMap.put(IAwemeService.class, new IAwemeService__ServiceConfig());
        return hashMap;
    }
}
