/*
 * Holds the single shared interceptor that the library can give the app downloader to run before a
 * downloaded APK is installed.
 */
package com.ss.android.downloadlib.install;

import com.ss.android.socialbase.appdownloader.depend.IBeforeAppInstallInterceptor;

/**
 * The library's interceptor run before a downloaded APK is installed.
 */
public class BeforeAppInstallInterceptorManager implements IBeforeAppInstallInterceptor {
    private static final BeforeAppInstallInterceptorManager INSTANCE = new BeforeAppInstallInterceptorManager();

    public static BeforeAppInstallInterceptorManager getInstance() {
        return INSTANCE;
    }
}
