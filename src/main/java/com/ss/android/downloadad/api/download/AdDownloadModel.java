/*
 * Carries the fields of one downloadable app, each set through a setter that returns this so the
 * calls chain. Every other DownloadModel query gets a fixed answer. toJson reads any DownloadModel
 * through the interface and writes the settable fields under snake_case keys, and fromJson reads
 * the same keys into a new AdDownloadModel. The fixed answers shape how CommonDownloadHandler
 * treats the model: pausing is allowed, auto install is on, and there is no quick app, deep link,
 * file name, headers or MD5.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download model of ads and of orders: plain fields with chained setters, and a JSON form
 * so that a stored order or native model can give its model back.
 */
public class AdDownloadModel implements DownloadModel {
    private long id;
    private String downloadUrl;
    private String name;
    private String packageName;
    private String mimeType;
    private int versionCode;
    private String versionName;
    private String filePath;
    private JSONObject extra;
    /**
     * Defaults to true, so a model counts as an ad unless setIsAd(false) is called. fromJson keeps
     * this default when is_ad is missing.
     */
    private boolean isAd = true;
    private int funnelType;

    public AdDownloadModel setId(long id) {
        this.id = id;
        return this;
    }

    public AdDownloadModel setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public AdDownloadModel setName(String name) {
        this.name = name;
        return this;
    }

    public AdDownloadModel setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AdDownloadModel setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public AdDownloadModel setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public AdDownloadModel setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AdDownloadModel setExtra(JSONObject extra) {
        this.extra = extra;
        return this;
    }

    public AdDownloadModel setIsAd(boolean isAd) {
        this.isAd = isAd;
        return this;
    }

    public AdDownloadModel setFunnelType(int funnelType) {
        this.funnelType = funnelType;
        return this;
    }

    /**
     * Overrides the interface setter but returns AdDownloadModel, which lets fromJson keep
     * chaining setExtra and the setters after it.
     */
    @Override
    public AdDownloadModel setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** The fields above, read through the interface so any DownloadModel can be stored. */
    public static JSONObject toJson(DownloadModel model) {
        JSONObject json = new JSONObject();
        // putOpt skips null values, so a null URL, name, path or extra leaves its key out
        // entirely, while the primitive fields are always written. If a put throws, the stack
        // trace is printed and the object built so far is returned.
        try {
            json.put("id", model.getId());
            json.putOpt("download_url", model.getDownloadUrl());
            json.putOpt("name", model.getName());
            json.putOpt("package_name", model.getPackageName());
            json.putOpt("mime_type", model.getMimeType());
            json.put("version_code", model.getVersionCode());
            json.putOpt("version_name", model.getVersionName());
            json.putOpt("file_path", model.getFilePath());
            json.putOpt("extra", model.getExtra());
            json.put("is_ad", model.isAd());
            json.put("funnel_type", model.getFunnelType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static AdDownloadModel fromJson(JSONObject json) {
        // Reverses toJson key for key. A missing string key yields null, a missing number 0, and a
        // missing is_ad true. Example: {"id":7,"version_code":3} gives id 7, version code 3, a
        // null URL and name, no extra, isAd true and funnel type 0.
        return new AdDownloadModel().setId(json.optLong("id"))
                .setDownloadUrl(json.optString("download_url", null))
                .setName(json.optString("name", null))
                .setPackageName(json.optString("package_name", null))
                .setMimeType(json.optString("mime_type", null))
                .setVersionCode(json.optInt("version_code"))
                .setVersionName(json.optString("version_name", null))
                .setFilePath(json.optString("file_path", null))
                .setExtra(json.optJSONObject("extra"))
                .setIsAd(json.optBoolean("is_ad", true))
                .setFunnelType(json.optInt("funnel_type"));
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * No backup URLs. This answer and the other fixed ones below are not stored, so they are not
     * part of toJson's output and fromJson cannot restore them.
     */
    @Override
    public List<String> getBackupUrls() {
        return null;
    }

    @Override
    public long getExtraValue() {
        return 0;
    }

    /**
     * Null makes CommonDownloadHandler.start() fall back to the URL's last path segment, or to
     * download_ plus the id, for the file name.
     */
    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Null headers, like the null download settings and MD5 below, are passed to the DownloadInfo
     * request unchanged by CommonDownloadHandler.start().
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public boolean isShowToast() {
        return true;
    }

    /**
     * CommonDownloadHandler copies this into the request's show-notification flag, so downloads of
     * this model always ask for a notification.
     */
    @Override
    public boolean isShowNotification() {
        return true;
    }

    /**
     * A no-op, like forceWifi and forceHideToast below, so these calls leave the fixed answers for
     * notification, wifi and toast unchanged.
     */
    @Override
    public void forceHideNotification() {
    }

    @Override
    public boolean isNeedWifi() {
        return false;
    }

    @Override
    public void forceWifi() {
    }

    @Override
    public void forceHideToast() {
    }

    @Override
    public JSONObject getDownloadSettings() {
        return null;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        return false;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public boolean isInExternalPublicDir() {
        return false;
    }

    @Override
    public boolean isVisibleInDownloadsUi() {
        return true;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return false;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return null;
    }

    /**
     * Because there is no quick-app model, CommonDownloadHandler.tryQuickApp returns false at once
     * and a click goes straight to the download logic.
     */
    @Override
    public QuickAppModel getQuickAppModel() {
        return null;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean needIndependentProcess() {
        return false;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getNotificationJumpUrl() {
        return null;
    }

    @Override
    public String getMd5() {
        return null;
    }

    @Override
    public long getExpectFileLength() {
        return 0;
    }

    @Override
    public String getAppIcon() {
        return null;
    }

    @Override
    public String getLogExtra() {
        return null;
    }

    @Override
    public int getFunnelType() {
        return funnelType;
    }

    @Override
    public String getStartToast() {
        return null;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public List<String> getClickTrackUrl() {
        return null;
    }

    /**
     * With no deep link, a NativeDownloadModel built from this model stores a null open URL.
     */
    @Override
    public DeepLink getDeepLink() {
        return null;
    }

    @Override
    public String getSdkMonitorScene() {
        return null;
    }

    @Override
    public int getExecutorGroup() {
        return 0;
    }

    @Override
    public int getModelType() {
        return 0;
    }

    /**
     * CommonDownloadHandler pauses a running download on click only when this is true, so repeated
     * clicks switch between pause and resume.
     */
    @Override
    public boolean enablePause() {
        return true;
    }

    /**
     * CommonDownloadHandler writes this as auto_install in the extra of every download request it
     * starts for the model.
     */
    @Override
    public boolean isAutoInstall() {
        return true;
    }

    @Override
    public boolean distinctDir() {
        return false;
    }
}
