/*
 * Helpers for downloaded APKs: reading the package from the saved file, reading an auto-install
 * switch from a download's extra JSON, and opening the system installer on the file.
 * startViewIntent resolves the file from the engine's record. It takes the file's URI from the
 * host's provider first, then from a FileProvider for the configured authority, then as a plain
 * file URI.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.io.File;

public class AppDownloadUtils {
    public static final int INSTALL_FAILED = 0;
    public static final int INSTALL_STARTED = 1;

    /** The package inside a downloaded APK, or null when the file is no readable APK. */
    public static PackageInfo parseApkFile(Context context, DownloadInfo info, String savePath, String name) {
        return context.getPackageManager().getPackageArchiveInfo(new File(savePath, name).getAbsolutePath(), 0);
    }

    public static PackageInfo getPackageInfo(DownloadInfo info, File file) {
        // Splits the file into directory and name, and uses the engine's app context.
        return parseApkFile(DownloadComponentManager.getAppContext(), info, file.getParent(), file.getName());
    }

    /** The download's extra says its model does not want the APK installed on its own ("auto_install" false). */
    public static boolean canNotAutoInstall(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return false;
        }
        try {
            // Only an explicit false blocks, because a missing key defaults to true. So "{}" gives
            // false and {"auto_install":false} gives true.
            return !new JSONObject(extraJson).optBoolean("auto_install", true);
        } catch (Exception e) {
            // Malformed JSON counts as allowed.
            return false;
        }
    }

    /**
     * Opens the installer on the downloaded APK: INSTALL_STARTED, or INSTALL_FAILED when the file
     * is gone or nothing takes it. The file goes out through the host's content URI when it gives
     * one, else through the FileProvider of the authority the host configured. showToast is not
     * used: the installer's own screen is the feedback.
     */
    public static int startViewIntent(Context context, int id, boolean showToast) {
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        File file = info == null ? null : new File(info.getSavePath(), info.getName());
        if (file == null || !file.exists()) {
            return INSTALL_FAILED;
        }
        IAppDownloadFileUriProvider provider = AppDownloader.getInstance().getAppFileUriProvider();
        String authority = GlobalInfo.getFileProviderAuthority();
        try {
            // A provider returning null, or no provider and no authority, leaves uri null, and the
            // plain file URI below is used.
            Uri uri = provider != null ? provider.getUriForFile(file.getAbsolutePath())
                    : TextUtils.isEmpty(authority) ? null : FileProvider.getUriForFile(context, authority, file);
            // The read grant lets the installer open a content URI, and NEW_TASK lets a
            // non-activity context start it.
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri != null ? uri : Uri.fromFile(file), DownloadConstants.MIME_APK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return INSTALL_STARTED;
        } catch (Exception e) {
            // Covers a FileProvider that rejects the path and no activity taking the intent, among
            // other failures.
            return INSTALL_FAILED;
        }
    }
}
