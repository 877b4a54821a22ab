/*
 * Tells the framework how to build the anchor service: it gives the API and implementation class
 * names as strings, marks the service as lifecycle, and creates an AnchorService on request.
 * newInstance delegates to the typed newInstance_2, and both first let the static patch redirect
 * supply a replacement object.
 */
package com.bytedance.ttgame.tob.optional.anchor.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.anchor.impl.AnchorService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IAnchorService__ServiceConfig implements IServiceConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String getApiName() {
    // These names are plain strings, so renaming IAnchorService or AnchorService does not update
    // them.
    return "com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService";
  }

  @Override
  public String getImplName() {
    return "com.bytedance.ttgame.tob.optional.anchor.impl.AnchorService";
  }

  @Override
  public boolean isLifecycle() {
    // True here agrees with ModuleRegister__optional_anchor_impl, which lists IAnchorService among
    // its lifecycle services.
    return true;
  }

  public IAnchorService newInstance_2() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b294a69087e58cf6c7a340d22022dd32");
    if (patchProxyResult != null) {
      return (IAnchorService) patchProxyResult.result;
    }
    // Without a redirect result, each call constructs a separate AnchorService.
    return new AnchorService();
  }

  @Override
  public Object newInstance() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b294a69087e58cf6c7a340d22022dd32");
    if (patchProxyResult != null) {
      return patchProxyResult.result;
    }
    // The untyped entry point reuses newInstance_2 so that construction lives in one place.
    return newInstance_2();
  }
}
