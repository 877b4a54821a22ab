/*
 * Shared constants; MIME_APK is the MIME type of an Android package.
 */
package com.ss.android.socialbase.downloader.constants;

public class DownloadConstants {
    public static final String MIME_APK = "application/vnd.android.package-archive";
}
