/*
 * Receives whether an attempt to bring another app forward succeeded.
 */
package com.ss.android.downloadlib.applink;

public interface AppLinkEventCallback {
    /** isSuccess: the other app came to the front. */
    void onResult(boolean isSuccess);
}
