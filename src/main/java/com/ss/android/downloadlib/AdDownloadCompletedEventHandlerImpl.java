/*
 * Holds one eagerly created instance, handed out by getInstance(), so the completion-event role
 * and the installer-open role are served by the same object.
 */
package com.ss.android.downloadlib;

import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.socialbase.appdownloader.depend.IOpenInstallerListener;

/**
 * The library's completion-event handler; also told when an installer is opened.
 */
public class AdDownloadCompletedEventHandlerImpl implements AdDownloadCompletedEventHandler, IOpenInstallerListener {
    private static final AdDownloadCompletedEventHandlerImpl INSTANCE = new AdDownloadCompletedEventHandlerImpl();

    public static AdDownloadCompletedEventHandlerImpl getInstance() {
        return INSTANCE;
    }
}
