/*
 * Service contract behind the static methods of GBCommonSDK. It covers initialization against an
 * activity, per-process preparation, channel and attribution queries, an event reporter, lookup of
 * further IService types, and setting the game activity and the user id.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface GBCommonApi extends IService {

    void init(Activity activity, InitCallback initCallback);

    /**
     * 准备工作需要在多进程内执行
     */
    void prepare(Context application);

    String getApkAttribution();

    /**
     * 是否已经初始化完成
     * @return true：初始化完成，false：初始化未完成，可以做其他逻辑
     */
    boolean isInited();

    IEventReporter getEventReporter();

    String getPackageChannel();

    <T extends IService> T getService(Class<T> tClass);

    void setGameActivity(Activity activity);

    void setUserId(String userId);
}
