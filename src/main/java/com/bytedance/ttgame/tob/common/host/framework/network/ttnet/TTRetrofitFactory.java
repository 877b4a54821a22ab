/*
 * Builds Retrofit instances from static configuration: the app name and version set by init, plus
 * a list of extra interceptor factories registered by callers. Both are read each time
 * createCompatibleRetrofit runs, so they must be set before the Retrofit they should affect is
 * built.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import android.support.annotation.Keep;

import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.CacheInterceptor;
import jaldalix.common.host.GsonConverterFactory;
import jaldalix.common.host.HttpClient;
import jaldalix.common.host.Interceptor;
import jaldalix.common.host.LoggingInterceptor;
import jaldalix.common.host.RequestRouter;
import jaldalix.common.host.Retrofit;
import jaldalix.common.host.Router;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class TTRetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String packageName;
    private static String appVersion;

    public static void init(String packageName, String appVersion) {
        TTRetrofitFactory.packageName = packageName;
        TTRetrofitFactory.appVersion = appVersion;
    }

    /**
     * Factories are stored rather than interceptors, so each new Retrofit gets fresh interceptors
     * from factory.create(). Duplicates are not filtered, so registering a factory twice adds its
     * interceptor twice.
     */
    private static final List<IFactory<? extends Interceptor>> sInterceptorFactories = new ArrayList<>();

    public static void addInterceptorFactory(IFactory<? extends Interceptor> factory) {
        if (PatchProxy.proxy(new Object[]{factory}, null, changeQuickRedirect, true,
                "d4ec0d4e3114234517155fe7ce34fd0c") != null) {
            return;
        }
        sInterceptorFactories.add(factory);
    }

    /**
     * A single Gson instance with default settings serves the converter of every Retrofit built
     * here.
     */
    private static final Gson sGson = new GsonBuilder().create();

    public static Retrofit createCompatibleRetrofit(String baseUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseUrl}, null, changeQuickRedirect, true,
                "7dcbe6a7b4298217961cd3a446e7562e");
        if (result != null) {
            return (Retrofit) result.result;
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(sGson)).addCallAdapterFactory(
                TTLiveDataAdapterFactory.create());
        // The fixed interceptors are added first, in the order logging, cache, user agent, and
        // registered ones follow in insertion order. UserAgentInterceptor copies the init values
        // at this point, so later init calls do not change Retrofits that are already built.
        retrofitBuilder.client(new HttpClient()).baseUrl(baseUrl).addInterceptor(
                new LoggingInterceptor()).addInterceptor(new CacheInterceptor()).addInterceptor(
                new UserAgentInterceptor(packageName, appVersion));

        for (IFactory<? extends Interceptor> factory : sInterceptorFactories) {
            retrofitBuilder.addInterceptor(factory.create());
        }

        retrofitBuilder.routerFactory(new Router.Factory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Router get() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "28bad291a4760da711bf0aa94013da0a");
                if (result != null) {
                    return (Router) result.result;
                }
                // Each call to get creates a new RequestRouter rather than returning a shared one.
                return new RequestRouter();
            }
        });

        return retrofitBuilder.build();
    }
}
