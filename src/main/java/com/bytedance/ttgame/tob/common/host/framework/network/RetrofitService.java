/*
 * Keeps one IRetrofit per base URL in an in-memory map. It creates a TTRetrofit on the first
 * request for a URL and returns that same object afterwards, until clearRetrofitCache empties the
 * map. Interceptor factories go both to InterceptorHelper, as one freshly created instance, and to
 * TTRetrofitFactory, which receives the factory itself. Each public method first offers its call
 * to PatchProxy and returns early when that yields a result.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofitFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.Interceptor;
import jaldalix.common.host.InterceptorHelper;

import java.util.HashMap;
import java.util.Map;

public class RetrofitService implements IRetrofitService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Map<String, IRetrofit> mRetrofitMap;


    public RetrofitService() {
        this.mRetrofitMap = new HashMap<>();
    }


    @Override
    public IRetrofit getRetrofit(String baseUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseUrl}, this, changeQuickRedirect, false,
                "6b41db0f1676d948a916c3d71b657d93");
        if (result != null) {
            return (IRetrofit) result.result;
        }
        IRetrofit retrofit = mRetrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new TTRetrofit(baseUrl);
            mRetrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    @Override
    public void addInterceptor(IFactory<? extends Interceptor> factory) {
        if (PatchProxy.proxy(new Object[]{factory}, this, changeQuickRedirect, false,
                "4406f46179b404cddfb9689e62a831f2") != null) {
            return;
        }
        // create() runs once here, and that single instance goes to InterceptorHelper. A null
        // factory throws NullPointerException before anything is registered.
        InterceptorHelper.register(factory.create());
        TTRetrofitFactory.addInterceptorFactory(factory);
    }

    @Override
    public void clearRetrofitCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "6c725665551d2ab777b89ea82303dee9") != null) {
            return;
        }
        // Only forgets the held instances; interceptors already registered stay in place. The next
        // getRetrofit call for any URL builds a new TTRetrofit.
        mRetrofitMap.clear();
    }
}
