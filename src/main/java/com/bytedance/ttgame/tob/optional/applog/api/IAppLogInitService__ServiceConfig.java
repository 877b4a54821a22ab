/*
 * Tells the service framework how to bind IAppLogInitService to AppLogInitService. It supplies
 * both class names, reports true from isLifecycle, and provides a factory that builds a fresh
 * instance unless a hot patch supplies one.
 */
package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAppLogInitService__ServiceConfig implements IServiceConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String getApiName() {
    return "com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService";
  }

  @Override
  public String getImplName() {
    return "com.bytedance.ttgame.tob.optional.applog.impl.AppLogInitService";
  }

  @Override
  public boolean isLifecycle() {
    return true;
  }

  public IAppLogInitService newInstance_2() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "29590a80bed735e61b8a1f8532e30750");
    if (proxyResult != null) {
      return (IAppLogInitService) proxyResult.result;
    }
    return new AppLogInitService();
  }

  @Override
  public Object newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "29590a80bed735e61b8a1f8532e30750");
    if (proxyResult != null) {
      return proxyResult.result;
    }
    // Without a patch, the call goes to newInstance_2, which checks PatchProxy again before
    // constructing. Each unpatched call therefore makes a new AppLogInitService.
    return newInstance_2();
  }
}
