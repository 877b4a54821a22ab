/*
 * Describes one download task's app by package name and version, together with an install status
 * that is filled in later and read through isInstall and isNeedUpgrade. Setters return this so
 * calls can chain, and toJson writes out only the status, the task id and the extra object.
 */
package com.ss.android.downloadlib.addownload.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class DownloadInstallInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isInstall matches 1 and isNeedUpgrade matches 2, while 0 is the starting value and matches
     * neither. These fields are not final, so reassigning one changes what every instance compares
     * against.
     */
    public static int DOWNLOAD_INSTALL_DEFAULT = 0;
    public static int DOWNLOAD_INSTALL_NORMAL = 1;
    public static int DOWNLOAD_INSTALL_UPGRADE = 2;
    private String mAppPackageName = "";
    private JSONObject mDownloadExtraObject = null;
    private long mDownloadTaskId = 0;
    /**
     * Keeps the default until setInstallStatus is called, for example by the helper's background
     * lookup.
     */
    private int mInstallStatus = DOWNLOAD_INSTALL_DEFAULT;
    private int mVersionCode = 0;
    private String mVersionName = "";

    public DownloadInstallInfo setAppPackageName(String appPackageName) {
        this.mAppPackageName = appPackageName;
        return this;
    }

    public DownloadInstallInfo setDownloadExtraObject(JSONObject downloadExtraObject) {
        this.mDownloadExtraObject = downloadExtraObject;
        return this;
    }

    public DownloadInstallInfo setDownloadTaskId(long downloadTaskId) {
        this.mDownloadTaskId = downloadTaskId;
        return this;
    }

    public DownloadInstallInfo setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
        return this;
    }

    public DownloadInstallInfo setVersionName(String versionName) {
        this.mVersionName = versionName;
        return this;
    }

    public DownloadInstallInfo setInstallStatus(int installStatus) {
        this.mInstallStatus = installStatus;
        return this;
    }

    public JSONObject getmDownloadExtraObject() {
        return this.mDownloadExtraObject;
    }

    public long getmDownloadTaskId() {
        return this.mDownloadTaskId;
    }

    public int getVersionCode() {
        return this.mVersionCode;
    }

    public String getVersionName() {
        return this.mVersionName;
    }

    public String getAppPackageName() {
        return this.mAppPackageName;
    }

    public int getInstallStatus() {
        return this.mInstallStatus;
    }

    /**
     * True only for status 1; both the default 0 and the upgrade value 2 give false.
     */
    public boolean isInstall() {
        return this.mInstallStatus == DOWNLOAD_INSTALL_NORMAL;
    }

    public boolean isNeedUpgrade() {
        return this.mInstallStatus == DOWNLOAD_INSTALL_UPGRADE;
    }

    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "edc17394e75ae0d0ac82e101a51e170e");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        // Keys are the field names; the package name and version values are left out.
        JSONObject result = new JSONObject();
        try {
            result.put("mInstallStatus", this.mInstallStatus);
            result.put("mDownloadTaskId", this.mDownloadTaskId);
            // Putting a null value removes the key in Android's org.json, so a null extra object
            // leaves the key absent rather than set to null.
            result.put("mDownloadExtraObject", this.mDownloadExtraObject);
        } catch (Exception e) {
            // A failing put is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return result;
    }
}
