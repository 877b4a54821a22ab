/*
 * Download exception that keeps a request log in the base exception's extra-info slot:
 * setRequestLog stores it and returns this for chaining, and getRequestLog reads it back. Each
 * accessor first asks PatchProxy, and a non-null result replaces the normal body.
 */
package com.ss.android.socialbase.downloader.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadTTNetException extends BaseException {
    // Hot-patch hook; when a patch is installed, calls are redirected through it
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadTTNetException(int errorCode, String errMsg) {
        super(errorCode, errMsg);
    }

    public DownloadTTNetException(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    public String getRequestLog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "49524aed645d1fa310fe188bca929c96");
        // A non-null result means an installed patch handled the call, so its value is returned
        // and the local body is skipped.
        if (result != null) {
            return (String) result.result;
        }
        return getExtraInfo();
    }

    public DownloadTTNetException setRequestLog(String requestLog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestLog}, this, changeQuickRedirect, false,
                "24afeb543b8df8afe7173f707f1d65ad");
        if (result != null) {
            return (DownloadTTNetException) result.result;
        }
        // The request log is the same value that getExtraInfo returns.
        setExtraInfo(requestLog);
        return this;
    }
}
