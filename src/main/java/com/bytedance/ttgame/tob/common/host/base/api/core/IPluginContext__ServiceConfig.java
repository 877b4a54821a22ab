/*
 * Registers BaseChannel as IPluginContext's implementation with isLifecycle false, building a new
 * BaseChannel on each newInstance call.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.main.BaseChannel;

/**
 * Tells the service framework how to build IPluginContext.
 */
public class IPluginContext__ServiceConfig implements IServiceConfig {
    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public Object newInstance() {
        return new BaseChannel();
    }

    @Override
    public String getApiName() {
        // Literal names: renaming or moving either class means editing these strings too.
        return "com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.main.BaseChannel";
    }
}
