/*
 * Interface only, built as BaseChannel: interceptors are handed in, and the channel's version
 * comes back as a Pair of a String and an Integer.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.util.Pair;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * What the host tells the platform channel's plugin (implemented by BaseChannel).
 */
public interface IPluginContext extends IService {
    void registerInitInterceptor(InitInterceptor interceptor);

    Pair<String, Integer> getChannelVersion();

    NetUtils getNetUtils();

    /** The channel's network helpers. */
    interface NetUtils {
    }
}
