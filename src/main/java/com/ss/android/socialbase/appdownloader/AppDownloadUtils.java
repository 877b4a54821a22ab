package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class AppDownloadUtils {

    /** The package inside a downloaded APK, or null when the file is no readable APK. */
    public static PackageInfo parseApkFile(Context context, DownloadInfo info, String savePath, String name) {
        return context.getPackageManager().getPackageArchiveInfo(new File(savePath, name).getAbsolutePath(), 0);
    }
}
