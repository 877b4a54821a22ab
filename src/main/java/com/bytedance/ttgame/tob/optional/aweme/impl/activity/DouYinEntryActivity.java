/*
 * Receives the result intent of a Douyin authorization. onCreate builds a DouYinOpenApi and passes
 * the launch intent to handleIntent, with this activity as the IApiEventHandler, so results come
 * back through onResp or onErrorIntent. For a response of type 2, onResp copies its fields into an
 * AuthResponse and hands it to the callback held by AwemeAuthManager. It then reports success,
 * cancel or fail through AwemeAuthReporter, logs the result and closes the activity.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.optional.aweme.AwemeAuthManager;
import jaldalix.optional.aweme.AwemeAuthReporter;

/**
 * Description: 接收抖音回调的页面
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    /**
     * Robust patch hook. In onCreate, onErrorIntent and onResp, a non-null PatchProxy result makes
     * the method return before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the factory returns null, and then the intent is never handled.
     */
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ecd2b7f7d91f06eb66efbb0c43516382") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // 实例化douYinOpenApi
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // 如果获取不到SDK实例，则不处理任何回调响应
        if (douYinOpenApi == null) {
            return;
        }
        // 处理回调数据
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "a2265d1586b95279c7392a992a08e60d") != null) {
            return;
        }
        // intent 错误，销毁页面
        finish();
    }

    /**
     * Requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, "961d5bb70878be3f1e05524f417ee631") != null) {
            return;
        }
        // 授权结果
        if (baseResp.getType() == 2) {
            // The cast relies on type 2 responses being Authorization.Response instances.
            Authorization.Response response = (Authorization.Response) baseResp;
            String authCode = response.authCode;                                // authCode是用于交换accessToken的安全票据
            String grantedPermissions = response.grantedPermissions;            // grantedPermissions是本次授权授予的权限

            AuthResponse authResponse = new AuthResponse(response.errorCode, response.errorMsg, authCode, grantedPermissions);
            // Without a registered callback the result is dropped, but it is still reported and
            // logged below.
            if (AwemeAuthManager.getInstance().getAuthCallback() != null) {
                AwemeAuthManager.getInstance().getAuthCallback().onResponse(authResponse);
            }
            // Only 0 counts as success and only -2 as cancel. Any other code, such as -1, is
            // reported as fail.
            if (response.errorCode == 0) {//成功
                AwemeAuthReporter.reportAuthResult("success");
            }else if (response.errorCode == -2) {//取消
                AwemeAuthReporter.reportAuthResult("cancel");
            }else {//失败
                AwemeAuthReporter.reportAuthResult("fail");
            }
            ALogger.i("DouYinEntryActivity", "授权结果:code:" + authResponse.toString());
            // Responses of other types skip this branch and leave the activity open.
            finish();
        }
    }
}
