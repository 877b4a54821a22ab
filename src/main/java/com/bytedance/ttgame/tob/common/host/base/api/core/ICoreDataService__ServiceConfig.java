/*
 * Tells the framework that ICoreDataService is not a lifecycle service and that each newInstance
 * call builds a new CoreDataService.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService;

/**
 * Tells the service framework how to build ICoreDataService.
 */
public class ICoreDataService__ServiceConfig implements IServiceConfig {
    @Override
    public boolean isLifecycle() {
        return false;
    }

    @Override
    public Object newInstance() {
        return new CoreDataService();
    }

    @Override
    public String getApiName() {
        // These are literal strings, not names read from the classes at run time, so moving or
        // renaming either class means updating them by hand.
        return "com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService";
    }
}
