// Stand-in for the open platform's (outside sign-in and share service) client factory. With no
// outside app to consent, authorize plays the consent page: it grants the scope asked for, with a
// fresh auth code, and starts the caller's entry page with that answer, as the outside app would.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.UUID;

public class DouYinOpenApiFactory {
    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity);
    }

    private static class Api implements DouYinOpenApi {
        private final Activity activity;

        Api(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean authorize(Authorization.Request request) {
            Authorization.Response response = new Authorization.Response();
            response.authCode = UUID.randomUUID().toString();
            response.grantedPermissions = request.scope;
            Bundle extras = new Bundle();
            response.toBundle(extras);
            activity.startActivity(new Intent().setClassName(activity, request.callerLocalEntry).putExtras(extras));
            return true;
        }

        @Override
        public boolean share(Share.Request request) {
            Bundle extras = new Bundle();
            request.toBundle(extras);
            try {
                activity.startActivity(new Intent(Share.ACTION).putExtras(extras));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.getInt(BaseResp.KEY_TYPE) != Authorization.TYPE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Authorization.Response response = new Authorization.Response();
            response.fromBundle(extras);
            handler.onResp(response);
            return true;
        }
    }
}
