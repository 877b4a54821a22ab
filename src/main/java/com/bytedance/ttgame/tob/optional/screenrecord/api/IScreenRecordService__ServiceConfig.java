/*
 * Describes IScreenRecordService to the service framework. It gives the interface and
 * implementation names as strings, marks the service as lifecycle-aware, and provides factories
 * that build the implementation.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.screenrecord.impl.ScreenRecordService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IScreenRecordService__ServiceConfig implements IServiceConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  public IScreenRecordService__ServiceConfig() {
  }

  @Override
  public String getApiName() {
    // These names are plain strings, so renaming either class does not update them and they must
    // be kept in step by hand.
    return "com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService";
  }

  @Override
  public String getImplName() {
    return "com.bytedance.ttgame.tob.optional.screenrecord.impl.ScreenRecordService";
  }

  @Override
  public boolean isLifecycle() {
    // True fits IScreenRecordService extending ILifecycleService.
    return true;
  }

  public IScreenRecordService newServiceInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "91923a77219e31f2308e0f61db4c972a");
    if (result != null) {
      return (IScreenRecordService) result.result;
    }

    return new ScreenRecordService();
  }

  @Override
  public Object newInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "91923a77219e31f2308e0f61db4c972a");
    if (result != null) {
      return result.result;
    }

    // When unpatched, this delegates to newServiceInstance, so each call returns a new
    // ScreenRecordService rather than a shared one.
    return this.newServiceInstance();
  }
}
