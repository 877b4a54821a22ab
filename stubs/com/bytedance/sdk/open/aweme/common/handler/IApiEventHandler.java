// Stand-in for the open platform's (outside sign-in and share service) answer handler: the page
// the platform returns to implements it.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    /** The intent carried no answer of the platform. */
    void onErrorIntent(Intent intent);
}
