/*
 * Handles finished downloads that qualify under shouldDownloadWithPatchApply for their
 * per-download settings and MIME type. needHandle makes that check. handle then hands the package
 * name, the downloaded file path, a sibling ".apk" output file and the native model's extra JSON
 * to the global APK update handler. Afterwards it rewrites the DownloadInfo to describe that APK.
 */
package com.ss.android.downloadlib.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.config.IApkUpdateHandler;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.io.File;

public class ApkUpdateManager implements IDownloadCompleteHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps the downloaded file's folder and swaps its extension for ".apk", so "/d/app.patch"
     * gives "/d/app.apk". A name with no dot, or only a leading dot such as ".tmp", falls back to
     * the package name, giving "com.x.apk". A null package name there gives "null.apk" through
     * string concatenation.
     */
    private File getProperOutputPath(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "24a3d026d6f686d0a3fff9300ef50d46");
        if (proxy != null) {
            return (File) proxy.result;
        }
        File file = new File(str2);
        String name = file.getName();
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex > 0) {
            name = name.substring(0, dotIndex);
        } else {
            name = str;
        }
        return new File(file.getParent(), name + ".apk");
    }

    @Override // com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler
    public void handle(DownloadInfo downloadInfo) {
        // The body runs only when PatchProxy returns null. Otherwise the call does nothing.
        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "73d2133d0ec34082c5b29e7a3251f67f") == null) {
            IApkUpdateHandler apkUpdateHandler = GlobalInfo.getApkUpdateHandler();
            // Without a DownloadInfo or a registered global handler, the method returns without
            // touching the download.
            if (downloadInfo != null && apkUpdateHandler != null) {
                String packageName = downloadInfo.getPackageName();
                String targetFilePath = downloadInfo.getTargetFilePath();
                File properOutputPath = getProperOutputPath(packageName, targetFilePath);
                NativeDownloadModel nativeModelByInfo = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                // A download with no native model passes null instead of extra JSON.
                apkUpdateHandler.tryApkUpdate(packageName, targetFilePath, properOutputPath, nativeModelByInfo != null ? ToolUtils.ensureJsonObject(nativeModelByInfo.getExtra()) : null);
                // The download record now names the output APK, with the APK MIME type, and its
                // stored MD5 is cleared.
                downloadInfo.setMimeType(DownloadConstants.MIME_APK);
                downloadInfo.setName(properOutputPath.getName());
                downloadInfo.setMd5(null);
            }
        }
    }

    @Override // com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler
    public boolean needHandle(DownloadInfo downloadInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "21effe749023801b897fcb764085994c");
        // A PatchProxy result, when present, is returned as the answer. Otherwise a null
        // DownloadInfo yields false.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : downloadInfo != null && com.ss.android.download.api.utils.ToolUtils.shouldDownloadWithPatchApply(DownloadSetting.obtain(downloadInfo.getId()), downloadInfo.getMimeType());
    }
}
