package com.ss.android.downloadad.api.model;

/**
 * The data of one download that the open-app helpers read (NativeDownloadModel is one).
 */
public interface InnerUnifyData {
}
