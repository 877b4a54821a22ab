/*
 * A module lists which of its API interfaces are lifecycle services and maps each API interface to
 * the config that builds it.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.List;
import java.util.Map;

/**
 * What one module (ModuleRegister__&lt;module&gt;) gives the service framework.
 */
public interface IModuleRegister {
    List<Class<? extends IService>> getLifecycleServices();

    Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices();
}
