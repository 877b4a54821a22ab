/*
 * Filters the framework's lifecycle services down to those that also implement IOptionalService.
 */
package com.bytedance.ttgame.tob.common.host.base.api.service;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

import java.util.ArrayList;
import java.util.List;

import jaldalix.common.host.ServiceManager;

/**
 * The optional modules' services, as the service framework built them.
 */
public class OptionalServiceManager {
    public static List<IOptionalService> getOptionalServices() {
        // A new list on each call, in the order the framework returns them; empty when no
        // lifecycle service qualifies.
        List<IOptionalService> services = new ArrayList<>();
        for (ILifecycleService service : ServiceManager.getLifecycleServices(false)) {
            if (service instanceof IOptionalService) {
                services.add((IOptionalService) service);
            }
        }
        return services;
    }
}
