/*
 * Declares the network service contract: supply an IRetrofit for a base URL, register request
 * interceptors through factories, and drop the IRetrofit instances held so far.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import jaldalix.common.host.Interceptor;

public interface IRetrofitService extends IService {
    IRetrofit getRetrofit(String baseUrl);

    /**
     * 添加一个自定义的网络请求拦截器
     * @param factory 这里传入一个工厂来创建该拦截器
     */
    void addInterceptor(IFactory<? extends Interceptor> factory);


    /**
     * 清除缓存的retrofit
     */
    void clearRetrofitCache();
}
