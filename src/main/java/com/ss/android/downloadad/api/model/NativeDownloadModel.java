/*
 * Records one started download: the model's fields copied at start, the engine's download id, the
 * time the installer was opened, and the deep-link URL. toJson and fromJson turn a record into and
 * out of a JSON object with its own keys (app_name rather than the model's name).
 * generateDownloadModel rebuilds an AdDownloadModel from the stored fields. The no-argument
 * constructor is private and used only by fromJson, so outside code creates a record only from a
 * live model and a download id.
 */
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.utils.DownloadSettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored record of a started download: its model's fields plus the engine's download id.
 * ModelManager keeps these across restarts (SharedPrefsManager) to find the model of a
 * DownloadInfo.
 */
public class NativeDownloadModel implements InnerUnifyData {
    private long id;
    /**
     * The id the engine assigned; CommonDownloadHandler passes the value returned by
     * AppDownloader.addDownloadTask.
     */
    private int downloadId;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String mimeType;
    private String versionName;
    private int versionCode;
    private String filePath;
    private boolean isAd;
    private JSONObject extra;
    /**
     * Stays 0 until setJumpInstallTime is called, and reads as 0 after fromJson if the key is
     * missing.
     */
    private long jumpInstallTime;
    private String openUrl;

    private NativeDownloadModel() {
    }

    /**
     * Takes the model's values once, at construction; jumpInstallTime starts at 0.
     */
    public NativeDownloadModel(DownloadModel model, int downloadId) {
        this.id = model.getId();
        this.downloadId = downloadId;
        this.downloadUrl = model.getDownloadUrl();
        this.packageName = model.getPackageName();
        this.appName = model.getName();
        this.mimeType = model.getMimeType();
        this.versionName = model.getVersionName();
        this.versionCode = model.getVersionCode();
        this.filePath = model.getFilePath();
        this.isAd = model.isAd();
        this.extra = model.getExtra();
        // A model without a deep link leaves openUrl null, which is always the case for
        // AdDownloadModel.
        this.openUrl = model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    /** A model carrying the stored fields, for callers that need a DownloadModel again. */
    public DownloadModel generateDownloadModel() {
        // Funnel type is not stored, so the rebuilt model has 0. isAd comes from the record and
        // replaces AdDownloadModel's default of true. The download id, jump time and open URL have
        // no matching setters and are not carried over.
        return new AdDownloadModel().setId(id).setDownloadUrl(downloadUrl).setName(appName)
                .setPackageName(packageName).setMimeType(mimeType).setVersionCode(versionCode)
                .setVersionName(versionName).setFilePath(filePath).setExtra(extra).setIsAd(isAd);
    }

    public long getId() {
        return id;
    }

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isAd() {
        return isAd;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }

    /** When the installer of the downloaded APK was opened. */
    public void setJumpInstallTime(long jumpInstallTime) {
        this.jumpInstallTime = jumpInstallTime;
    }

    /** The deep link into the app, or null. */
    public String getOpenUrl() {
        return openUrl;
    }

    /** The setting enable_new_activity (1 = on), the download's own before the global one. */
    @Override
    public boolean enableNewActivity() {
        // Example: a setting of 1 gives true. A missing key reads as 0 and gives false, as does
        // any other number such as 2.
        return DownloadSettingUtils.getSetting(this).optInt("enable_new_activity") == 1;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Strings and extra go through putOpt, so null ones leave no key; fromJson then reads them
        // back as null.
        try {
            json.put("id", id);
            json.put("download_id", downloadId);
            json.putOpt("download_url", downloadUrl);
            json.putOpt("package_name", packageName);
            json.putOpt("app_name", appName);
            json.putOpt("mime_type", mimeType);
            json.putOpt("version_name", versionName);
            json.put("version_code", versionCode);
            json.putOpt("file_path", filePath);
            json.put("is_ad", isAd);
            json.putOpt("extra", extra);
            json.put("jump_install_time", jumpInstallTime);
            json.putOpt("open_url", openUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Missing keys give 0, null or false. In particular, a missing is_ad reads as false here,
     * whereas AdDownloadModel.fromJson defaults it to true.
     */
    public static NativeDownloadModel fromJson(JSONObject json) {
        NativeDownloadModel model = new NativeDownloadModel();
        model.id = json.optLong("id");
        model.downloadId = json.optInt("download_id");
        model.downloadUrl = json.optString("download_url", null);
        model.packageName = json.optString("package_name", null);
        model.appName = json.optString("app_name", null);
        model.mimeType = json.optString("mime_type", null);
        model.versionName = json.optString("version_name", null);
        model.versionCode = json.optInt("version_code");
        model.filePath = json.optString("file_path", null);
        model.isAd = json.optBoolean("is_ad");
        model.extra = json.optJSONObject("extra");
        model.jumpInstallTime = json.optLong("jump_install_time");
        model.openUrl = json.optString("open_url", null);
        return model;
    }
}
