/*
 * Callback that receives whether the app-link step opened the app.
 */
package com.ss.android.downloadlib.applink;

public interface IAppLinkOptimiseCallback {
    /** appLink: the app was opened. */
    void invoke(boolean appLink);
}
