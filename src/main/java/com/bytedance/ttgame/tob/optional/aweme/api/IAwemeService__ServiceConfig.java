/*
 * Registers AwemeService as the implementation behind the IAwemeService API name, reports
 * lifecycle support as true, and creates instances on demand. Both factory methods first ask
 * PatchProxy for a replacement result and return it when one is non-null. Otherwise newInstance
 * hands off to newInstance_2, which constructs a new AwemeService.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.aweme.impl.AwemeService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// auto generated file
public class IAwemeService__ServiceConfig implements IServiceConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public boolean isLifecycle() {
    return true;
  }

  @Override
  public String getApiName() {
    return "com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService";
  }

  @Override
  public String getImplName() {
    return "com.bytedance.ttgame.tob.optional.aweme.impl.AwemeService";
  }

  public IAwemeService newInstance_2() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "fb4c6da476315ad13e124a3bfd6f03f7");
    if (proxyResult != null) {
      return (IAwemeService)proxyResult.result;
    }
    return new AwemeService();
  }

  @Override
  public Object newInstance() {
    // With no patch result, control passes to newInstance_2, which repeats the same patch check
    // before it constructs anything.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "fb4c6da476315ad13e124a3bfd6f03f7");
    if (proxyResult != null) {
      return proxyResult.result;
    }
    return newInstance_2();
  }
}
