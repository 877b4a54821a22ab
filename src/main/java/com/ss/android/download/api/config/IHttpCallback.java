/*
 * onResponse receives the response body as text, and onError receives the failure's Throwable.
 */
package com.ss.android.download.api.config;

/**
 * Result of a DownloadNetworkFactory request.
 */
public interface IHttpCallback {
    void onResponse(String body);

    void onError(Throwable throwable);
}
