/*
 * Process-wide bridge for the app's foreground state. The host sets a caller, and isAppBackground
 * asks that caller again on every call.
 */
package com.ss.android.socialbase.downloader.common;

/**
 * Whether the app is in the background, as the library learns it from the host.
 */
public class AppStatusManager {

    public interface InnerAppStatusChangeCaller {
        boolean isAppInBackground();
    }

    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private volatile InnerAppStatusChangeCaller caller;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setInnerAppStatusChangeCaller(InnerAppStatusChangeCaller caller) {
        this.caller = caller;
    }

    /** false while the host has not told. */
    public boolean isAppBackground() {
        // Read once into a local, so a concurrent change of caller cannot slip in between the null
        // test and the call.
        InnerAppStatusChangeCaller c = caller;
        return c != null && c.isAppInBackground();
    }
}
