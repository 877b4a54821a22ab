/*
 * Tells the service framework which class implements IRetrofitService and how to build it.
 * getApiName and getImplName return the interface and implementation class names, newInstance
 * delegates to createService, and isLifecycle reports false. Both factory methods first offer the
 * call to PatchProxy and return its result when one comes back; otherwise a new RetrofitService is
 * built on each call, so nothing here caches the instance.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IRetrofitService__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService";
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService";
    }

    @Override
    public Object newInstance() {
        // A non-null proxy result replaces the normal path; null means the service is created as
        // usual through createService.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1cd7488f154658f750b97365d44a31ab");
        if (result != null) {
            return result.result;
        }
        return createService();
    }

    public IRetrofitService createService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1cd7488f154658f750b97365d44a31ab");
        if (result != null) {
            return (IRetrofitService) result.result;
        }
        return new com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService();
    }

    @Override public boolean isLifecycle() {
        
                    return false;
                }
}
