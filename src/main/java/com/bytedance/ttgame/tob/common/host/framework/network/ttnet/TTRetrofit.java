/*
 * Wraps a single Retrofit instance, which TTRetrofitFactory builds for the given base URL when the
 * object is constructed, and exposes it through IRetrofit. Every service created from one
 * TTRetrofit shares that instance's client, converter and interceptors.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.Retrofit;

public class TTRetrofit implements IRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    final Retrofit retrofit;

    public TTRetrofit(String baseUrl) {
        this.retrofit = TTRetrofitFactory.createCompatibleRetrofit(baseUrl);
    }


    @Override
    public <T> T create(Class<T> service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false,
                "81985f49a82b9d8cef5026ad9279659b");
        if (result != null) {
            return (T) result.result;
        }
        return retrofit.create(service);
    }
}
