/*
 * Supplies the pre-download manager as a single instance, made when the class loads and returned
 * by getInstance().
 */
package com.ss.android.downloadlib;

import com.ss.android.download.api.PreDownloadManager;

public class PreDownloadMangerImpl implements PreDownloadManager {
    private static final PreDownloadMangerImpl INSTANCE = new PreDownloadMangerImpl();

    public static PreDownloadMangerImpl getInstance() {
        return INSTANCE;
    }
}
