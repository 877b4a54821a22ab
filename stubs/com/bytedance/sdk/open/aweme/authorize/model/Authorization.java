// Stand-in for the open platform's (outside sign-in service) authorisation request and answer.
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE = 2;

    public static class Request extends BaseReq {
        /** The permissions asked for, comma-separated. */
        public String scope;
    }

    public static class Response extends BaseResp {
        private static final String KEY_AUTH_CODE = "open.auth_code";
        private static final String KEY_GRANTED = "open.granted_permissions";

        public String authCode;
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_AUTH_CODE, authCode);
            bundle.putString(KEY_GRANTED, grantedPermissions);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString(KEY_AUTH_CODE);
            grantedPermissions = bundle.getString(KEY_GRANTED);
        }
    }
}
