/*
 * Maps IMonitorService to MonitorService with isLifecycle false, building a fresh MonitorService
 * on each newInstance call.
 */
package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.monitor.MonitorService;

/**
 * Tells the service framework how to build IMonitorService.
 */
public class IMonitorService__ServiceConfig implements IServiceConfig {
    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public Object newInstance() {
        return new MonitorService();
    }

    @Override
    public String getApiName() {
        // Literal strings, so a renamed or moved class must be updated here by hand as well.
        return "com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.monitor.MonitorService";
    }
}
