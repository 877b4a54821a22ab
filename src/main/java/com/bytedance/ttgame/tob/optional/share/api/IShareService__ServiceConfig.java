/*
 * Maps the IShareService API name to its ShareService implementation for the service register, and
 * isLifecycle reports the service as lifecycle-bound.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.share.impl.ShareService;

/**
 * Config that the share register maps to IShareService.
 */
public class IShareService__ServiceConfig implements IServiceConfig {
  @Override
  public boolean isLifecycle() {
    return true;
  }

  @Override
  public String getApiName() {
    return "com.bytedance.ttgame.tob.optional.share.api.IShareService";
  }

  @Override
  public String getImplName() {
    return "com.bytedance.ttgame.tob.optional.share.impl.ShareService";
  }

  /**
   * Builds a fresh ShareService on every call; newInstance delegates here, so no instance is
   * cached or shared between calls.
   */
  public IShareService newInstance_2() {
    return new ShareService();
  }

  @Override
  public Object newInstance() {
    return newInstance_2();
  }
}
