/*
 * Registers the share module with the framework. IShareService is mapped to its generated config
 * and is also listed separately for lifecycle handling.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.share.api.IShareService;
import com.bytedance.ttgame.tob.optional.share.api.IShareService__ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both methods name IShareService: it is registered here and also listed as a lifecycle service.
 */
public class ModuleRegister__optional_share_impl implements IModuleRegister {
    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // A new list on each call, so callers may change it without affecting later calls.
        List<Class<? extends IService>> list = new ArrayList<>();
        list.add(IShareService.class);
        return list;
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        // Keyed by the API interface. A module that adds a service puts one entry per interface
        // here and, for a lifecycle service, also adds it to the list above.
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> map = new HashMap<>();
        map.put(IShareService.class, new IShareService__ServiceConfig());
        return map;
    }
}
