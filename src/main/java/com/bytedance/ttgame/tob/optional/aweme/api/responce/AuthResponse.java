/*
 * Carries the outcome of a Douyin authorization as four public fields. The constructor fills them
 * once, and toString renders them for logging.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: 抖音服务授权结果回调
 */
public class AuthResponse {

    /**
     * Robust patch hook read in toString. A non-null PatchProxy result replaces the built-in
     * string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 成功:返回0；失败返回错误码
    public int errorCode;
    // 授权失败返回的错误信息
    public String errorMsg;
    //  服务端code换取access_token的凭证
    public String authCode;
    // 授权的权限列表，多个由英文逗号间隔
    public String grantedPermissions;

    /**
     * Stores the arguments exactly as given, with no null or range checks.
     */
    public AuthResponse(int errorCode, String errorMsg, String authCode, String grantedPermissions) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.authCode = authCode;
        this.grantedPermissions = grantedPermissions;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "023ffab43438a7958d5b5a88da049603");
        if (proxy != null) {
            return (String) proxy.result;
        } else {
            // Null fields print as null inside the quotes. For example, AuthResponse(0, null, "c",
            // "p") gives AuthResponse{errorCode=0, errorMsg='null', authCode='c',
            // grantedPermissions='p'}.
            return "AuthResponse{" +
                    "errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", authCode='" + authCode + '\'' +
                    ", grantedPermissions='" + grantedPermissions + '\'' +
                    '}';
        }
    }
}
