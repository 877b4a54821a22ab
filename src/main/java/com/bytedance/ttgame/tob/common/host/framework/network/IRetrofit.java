package com.bytedance.ttgame.tob.common.host.framework.network;

/**
 * Makes a service interface callable against one base URL.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
