// Stand-in for a platform's channel module (the platform's sign-in service, not part of this SDK):
// registers its channel with the service framework, as every module does.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.channel.impl.StandInChannel;
import com.bytedance.ttgame.tob.common.host.channel.api.IChannel;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__channel_impl implements IModuleRegister {
    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        return new ArrayList<>();
    }

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> services = new HashMap<>();
        services.put(IChannel.class, new IServiceConfig<IChannel>() {
            @Override
            public boolean isLifecycle() {
                return false;
            }

            @Override
            public IChannel newInstance() {
                return new StandInChannel();
            }

            @Override
            public String getApiName() {
                return IChannel.class.getName();
            }

            @Override
            public String getImplName() {
                return StandInChannel.class.getName();
            }
        });
        return services;
    }
}
