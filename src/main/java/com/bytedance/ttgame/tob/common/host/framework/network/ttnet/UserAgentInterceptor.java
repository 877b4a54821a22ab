/*
 * Adds a User-Agent header to each request when not in debug mode, then passes the rebuilt request
 * down the chain.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.DebugConfig;
import jaldalix.common.host.DeviceInfo;
import jaldalix.common.host.Header;
import jaldalix.common.host.Interceptor;
import jaldalix.common.host.Request;
import jaldalix.common.host.Response;

import java.util.ArrayList;
import java.util.List;

public class UserAgentInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String packageName;
    private String appVersion;

    public UserAgentInterceptor(String packageName, String appVersion) {
        this.packageName = packageName;
        this.appVersion = appVersion;
    }

    @Override
    public Response intercept(Chain chain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false,
                "c810a191529d339f9fb4daecf4e04f6c");
        if (result != null) {
            return (Response) result.result;
        }
        Request request = chain.request();
        List<Header> headers = request.getHeaders();
        // The headers are copied into a new list, so the original request's list stays unchanged,
        // and the new request is built from that copy.
        List<Header> newHeaders = new ArrayList<>(headers);
        if (!DebugConfig.isDebug()) {
            // With package name com.example.game and version 1.2.0, the value begins
            // com.example.game/1.2.0, followed by a space, the http.agent system property, a
            // semicolon and the SDK version.
            newHeaders.add(new Header("User-Agent",
                    packageName + "/" + appVersion + " " + System.getProperty("http.agent") + "; " + DeviceInfo.getSdkVersion()));
        }

        request = request.newBuilder().headers(newHeaders).build();
        return chain.proceed(request);
    }
}
