/*
 * Service registration for GBCommonApi. It reports the API and implementation class names as fixed
 * strings, marks the service as not lifecycle-bound, and builds instances through
 * GBCommonApiFactory.
 */
package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GBCommonApi__ServiceConfig implements IServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isLifecycle() {
        return false;
    }
    @Override
    public  GBCommonApi newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ca4ab23b0e3ae7977f760b059f38c906");
        if (result != null) {
            return (GBCommonApi) result.result;
        }
        // Each call constructs a new factory and returns whatever it creates, unless the
        // PatchProxy hook supplies the instance instead.
        return new jaldalix.common.host.GBCommonApiFactory().create();
    }
    @Override
    public String getApiName(){
        return "com.bytedance.ttgame.tob.common.host.api.GBCommonApi";
    }
    @Override
    public String getImplName(){
        return "com.bytedance.ttgame.tob.common.host.main.BaseChannel";
    }
}
