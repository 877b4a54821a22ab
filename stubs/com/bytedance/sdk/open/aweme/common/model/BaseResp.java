// Stand-in for the open platform's (outside sign-in and share service) answer base; an answer
// travels back to the caller's page as intent extras.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "open.type";
    private static final String KEY_ERROR_CODE = "open.error_code";
    private static final String KEY_ERROR_MSG = "open.error_msg";

    /** 0 success, -2 cancelled by the user, other values failures. */
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}
