package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;

/**
 * Account authorisation for the game. @Public, so GBCommonSDK.getService hands it out.
 */
@Public
public interface IAwemeService extends ILifecycleService {
    /**
     * Returns 0 once the request for the comma-separated scope is sent, 1 while authorisation is
     * switched off. The result arrives through the callback.
     */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);
}
