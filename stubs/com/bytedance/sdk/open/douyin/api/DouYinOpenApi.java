// Stand-in for the open platform's (outside sign-in and share service) client API.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    /** Asks for the request's scope; the answer comes to the request's callerLocalEntry page. */
    boolean authorize(Authorization.Request request);

    /** Hands the content to the outside app's share page; false if no such page is there. */
    boolean share(Share.Request request);

    /** Turns an answer the platform sent to this page into onResp, or calls onErrorIntent. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
