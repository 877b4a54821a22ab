/*
 * Set through DownloadConfigure.setDownloadNetworkFactory; results come back through the
 * IHttpCallback's onResponse or onError.
 */
package com.ss.android.download.api.config;

import java.util.Map;

/**
 * Host HTTP client for the library's own requests (order queries). method is "GET" or "POST".
 */
public interface DownloadNetworkFactory {
    void execute(String method, String url, Map<String, Object> params, IHttpCallback callback);
}
