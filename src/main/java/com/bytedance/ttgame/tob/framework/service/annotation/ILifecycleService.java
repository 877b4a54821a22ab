/*
 * Interface only: one callback per lifecycle step, named by a string and given a Context.
 */
package com.bytedance.ttgame.tob.framework.service.annotation;

import android.content.Context;

/**
 * A service that ServiceManager.initServices tells of each lifecycle step by name
 * ("application_create", "prepare", "init").
 */
public interface ILifecycleService extends IService {
    void onLifecycle(Context context, String lifecycle);
}
