/*
 * Callback that receives whether the freshly installed app was opened.
 */
package com.ss.android.downloadlib.applink;

/** Told whether the app of a finished install was opened. */
public interface IAppDeepLinkCallback {
    void onAppLink(boolean appLink);
}
