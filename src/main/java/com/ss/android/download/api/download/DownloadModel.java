/*
 * Describes one download: its id and URLs, target file, package and version, display flags, extra
 * JSON, and an optional deep link or quick-app entry. Most members are getters. The force methods
 * and setFilePath change the model, and setFilePath returns the model so calls can be chained.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What to download and how to show it. The download URL is the key under which a model is bound.
 */
public interface DownloadModel {
    long getId();

    String getDownloadUrl();

    /**
     * Alternative URLs for the same file; the binding key is still getDownloadUrl.
     */
    List<String> getBackupUrls();

    long getExtraValue();

    String getFileName();

    String getPackageName();

    String getName();

    String getMimeType();

    Map<String, String> getHeaders();

    boolean isShowToast();

    boolean isShowNotification();

    DownloadModel setFilePath(String filePath);

    void forceHideNotification();

    boolean isNeedWifi();

    void forceWifi();

    void forceHideToast();

    JSONObject getDownloadSettings();

    /**
     * Compare ToolUtils.shouldDownloadWithPatchApply, which uses a setting and the MIME type to
     * decide whether a non-APK download is a patch.
     */
    boolean shouldDownloadWithPatchApply();

    JSONObject getExtra();

    boolean isInExternalPublicDir();

    boolean isVisibleInDownloadsUi();

    int getVersionCode();

    boolean autoInstallWithoutNotification();

    IDownloadFileUriProvider getDownloadFileUriProvider();

    /**
     * When present, its quick open URL opens a quick app instead of starting a download.
     */
    QuickAppModel getQuickAppModel();

    String getVersionName();

    boolean needIndependentProcess();

    String getFilePath();

    String getNotificationJumpUrl();

    String getMd5();

    long getExpectFileLength();

    String getAppIcon();

    String getLogExtra();

    int getFunnelType();

    String getStartToast();

    boolean isAd();

    List<String> getClickTrackUrl();

    /**
     * ModelManager stamps the returned DeepLink with this model's id and package name.
     */
    DeepLink getDeepLink();

    String getSdkMonitorScene();

    int getExecutorGroup();

    int getModelType();

    boolean enablePause();

    boolean isAutoInstall();

    boolean distinctDir();
}
