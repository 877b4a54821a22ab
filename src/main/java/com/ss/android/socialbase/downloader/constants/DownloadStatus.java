/*
 * Status codes shared by DownloadInfo, Downloader and the listeners; Downloader picks listener
 * callbacks and stored state from them.
 */
package com.ss.android.socialbase.downloader.constants;

/**
 * Status of a DownloadInfo. Positive values are the stages of a running download; the negative
 * ones are where a download rests.
 */
public class DownloadStatus {
    public static final int IDLE = 0;
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int FAILED = -1;
    public static final int PAUSED = -2;
    public static final int SUCCESSED = -3;
    public static final int CANCELED = -4;

    /**
     * Among these codes, true only for PENDING and RUNNING; IDLE (0) and the resting states fail.
     */
    public static boolean isDownloading(int status) {
        return status > 0;
    }
}
