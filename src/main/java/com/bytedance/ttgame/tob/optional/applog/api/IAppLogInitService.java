package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * The optional applog module: starts the applog SDK during the SDK's start.
 */
public interface IAppLogInitService extends ILifecycleService {
}
