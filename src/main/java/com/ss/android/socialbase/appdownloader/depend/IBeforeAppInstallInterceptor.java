package com.ss.android.socialbase.appdownloader.depend;

/**
 * May stop or delay the install of a downloaded APK.
 */
public interface IBeforeAppInstallInterceptor {
}
