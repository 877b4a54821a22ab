/*
 * Keeps one dialog manager, created when the class loads, that every caller shares through
 * Instance().
 */
package com.ss.android.downloadlib.addownload.dialog;

/**
 * The download dialogs, handed out by TTDownloader.getDialogManager().
 */
public class AdDownloadDialogManager {
    private static final AdDownloadDialogManager INSTANCE = new AdDownloadDialogManager();

    public static AdDownloadDialogManager Instance() {
        return INSTANCE;
    }
}
