package com.ss.android.downloadad.api.model;

/**
 * The data of one download that the open-app helpers read (NativeDownloadModel is one).
 */
public interface InnerUnifyData {
    /** The engine's id of the download; its own settings are read by it. */
    int getDownloadId();

    /** Whether apps are opened for it through a new activity of this app. */
    boolean enableNewActivity();
}
