/*
 * Holds the parameters of one download request and exposes them through the DownloadModel
 * interface. Callers fill a nested Builder, whose build() copies every builder field into a new
 * model through the private constructor. Most getters return a stored field, while the ad,
 * tracking, checksum and deep-link queries return fixed values that no setter can change. After
 * construction, the three force methods can still turn notification and toast off and turn the
 * Wi-Fi requirement on. build() and shouldDownloadWithPatchApply() first give a Robust hot-fix
 * patch the chance to supply their result.
 */
package com.ss.android.download.api.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances can only be created through Builder.build(), because the constructor is private.
 */
@Deprecated
public class SimpleDownloadModel implements DownloadModel {
    /**
     * Static hook that is passed to PatchProxy.proxy, so that a loaded hot-fix patch can intercept
     * shouldDownloadWithPatchApply.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caller-chosen identifier returned by getId; the builder leaves it at 0 unless setId is
     * called.
     */
    private long mId;
    private long mExtraValue;
    private String mDownloadUrl;
    private String mName;
    private String mMimeType;
    private Map<String, String> mHeaders;
    /**
     * These three flags are not final: the force methods can change them after build.
     */
    private boolean mIsShowToast;
    private boolean mIsShowNotification;
    private boolean mIsNeedWifi;
    private JSONObject mDownloadSettings;
    private boolean mIsInExternalPublicDir;
    private boolean mIsVisibleInDownloadsUi;
    private String mFilePath;
    private String mFileName;
    private boolean mIndependentProcess;
    private String packageName;
    private int versionCode;
    private String versionName;
    private String mNotificationJumpUrl;
    private QuickAppModel mQuickAppModel;
    private boolean mAutoInstallWithoutNotification;
    private List<String> mBackupUrls;
    private IDownloadFileUriProvider mFileUriProvider;


    /**
     * Copies references rather than contents, so the headers map, backup URL list, settings JSON
     * and URI provider stay shared with the builder and with any earlier models built from it.
     */
    private SimpleDownloadModel(Builder builder) {
        this.mId = builder.mId;
        this.mExtraValue = builder.mExtraValue;
        this.mDownloadUrl = builder.mDownloadUrl;
        this.mBackupUrls = builder.mBackupUrls;
        this.mName = builder.mName;
        this.mMimeType = builder.mMimeType;
        this.mHeaders = builder.mHeaders;
        this.mIsShowToast = builder.mIsShowToast;
        this.mIsShowNotification = builder.mIsShowNotification;
        this.mIsNeedWifi = builder.mNeedWifi;
        this.mDownloadSettings = builder.mDownloadSettings;
        this.mIsInExternalPublicDir = builder.mIsInExternalPublicDir;
        this.mIsVisibleInDownloadsUi = builder.mIsVisibleInDownloadsUi;
        this.mFilePath = builder.mFilePath;
        this.mFileName = builder.mFileName;
        this.packageName = builder.packageName;
        this.mIndependentProcess = builder.mIndependentProcess;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.mNotificationJumpUrl = builder.mNotificationJumpUrl;
        this.mQuickAppModel = builder.mQuickAppModel;
        this.mAutoInstallWithoutNotification = builder.mAutoInstallWithoutNotification;
        this.mFileUriProvider = builder.mFileUriProvider;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    @Override
    public List<String> getBackupUrls() {
        return mBackupUrls;
    }

    @Override
    public long getExtraValue() {
        return mExtraValue;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public boolean isShowToast() {
        return mIsShowToast;
    }

    @Override
    public boolean isShowNotification() {
        return mIsShowNotification;
    }

    @Override
    public DownloadModel setFilePath(String filePath) {
        // Returns this model unchanged; getFilePath keeps returning the path that was given to the
        // builder.
        return this;
    }

    @Override
    public void forceHideNotification() {
        // Only ever sets the flag to false, and no method on the model sets it back to true.
        mIsShowNotification = false;
    }

    @Override
    public boolean isNeedWifi() {
        return mIsNeedWifi;
    }

    @Override
    public void forceWifi() {
        // Only ever sets the flag to true; setNeedWifi on the builder is the only way to choose
        // false, and it works only before build.
        mIsNeedWifi = true;

    }

    @Override
    public void forceHideToast() {
        // Like forceHideNotification, this change cannot be undone on the built model.
        mIsShowToast = false;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return mDownloadSettings;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        // Robust hot-fix hook: a loaded patch may replace this method's result
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "fe0c469a63a2bd467afaf8b78b304e7e");
        // A non-null result means a patch handled the call, so its boxed Boolean is returned and
        // the logic below is skipped.
        if (result != null) {
            return (Boolean) result.result;
        }
        // Wraps the settings JSON in a DownloadSetting and asks ToolUtils to decide from it and
        // the MIME type. The settings JSON is null unless setDownloadSettings was called, and the
        // MIME type is the APK constant unless setMimeType was called.
        return ToolUtils.shouldDownloadWithPatchApply(DownloadSetting.obtain(getDownloadSettings()), getMimeType());
    }

    @Override
    public JSONObject getExtra() {
        // Always null; the builder offers no way to attach extra JSON.
        return null;
    }

    @Override
    public boolean isInExternalPublicDir() {
        return mIsInExternalPublicDir;
    }

    @Override
    public boolean isVisibleInDownloadsUi() {
        return mIsVisibleInDownloadsUi;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return mAutoInstallWithoutNotification;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return mFileUriProvider;
    }

    @Override
    public QuickAppModel getQuickAppModel() {
        return mQuickAppModel;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean needIndependentProcess() {
        return mIndependentProcess;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getNotificationJumpUrl() {
        return mNotificationJumpUrl;
    }

    /**
     * From here to the end of the class, every method returns a constant. The model reports no
     * MD5, an expected length of 0, no icon, no log extra, no start toast, no click tracking, no
     * deep link, and isAd false.
     */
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
        return 0;
    }

    @Override
    public String getStartToast() {
        return null;
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public List<String> getClickTrackUrl() {
        return null;
    }

    @Override
    public DeepLink getDeepLink() {
        return null;
    }

    @Override
    public String getSdkMonitorScene() {
        return null;
    }

    /**
     * Executor group and model type are fixed at 0 for every instance.
     */
    @Override
    public int getExecutorGroup() {
        return 0;
    }

    @Override
    public int getModelType() {
        return 0;
    }

    /**
     * Pausing and automatic install are always reported as enabled; autoInstallWithoutNotification
     * is the only install-related value that callers can set.
     */
    @Override
    public boolean enablePause() {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return true;
    }

    /**
     * Always false, so this model never asks for a distinct directory.
     */
    @Override
    public boolean distinctDir() {
        return false;
    }

    /**
     * Mutable and not synchronized. Each setter overwrites one field and returns the same builder
     * so that calls can be chained. The builder can be reused, and each build() copies its state
     * at that moment.
     */
    public static class Builder {
        /**
         * Separate Robust hook for the builder, consulted only by build().
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private long mId;
        private long mExtraValue;
        private String mDownloadUrl;
        private List<String> mBackupUrls;
        private String mName;
        /**
         * Defaults to the APK MIME type, so shouldDownloadWithPatchApply treats a model as an APK
         * unless setMimeType is called.
         */
        private String mMimeType = DownloadConstants.MIME_APK;
        private Map<String, String> mHeaders;
        private boolean mIndependentProcess;
        /**
         * Toast, notification, external public directory and downloads-UI visibility default to
         * true. Wi-Fi requirement, independent process and silent auto-install default to false.
         */
        private boolean mIsShowToast = true;
        private boolean mIsShowNotification = true;
        private boolean mNeedWifi = false;
        private JSONObject mDownloadSettings;
        private boolean mIsInExternalPublicDir = true;
        private boolean mIsVisibleInDownloadsUi = true;
        private String mFilePath;
        private String mFileName;
        private String packageName;
        /**
         * Stays 0 unless setVersionCode is called. versionName and packageName stay null unless
         * their setters are called.
         */
        private int versionCode;
        private String versionName;
        private String mNotificationJumpUrl;
        private QuickAppModel mQuickAppModel;
        private boolean mAutoInstallWithoutNotification;
        private IDownloadFileUriProvider mFileUriProvider;

        public Builder setId(long id) {
            this.mId = id;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            this.mExtraValue = extraValue;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.mDownloadUrl = downloadUrl;
            return this;
        }

        /**
         * Stores the list reference as given. Changes the caller makes to the list later will show
         * through getBackupUrls.
         */
        public Builder setBackupUrls(List<String> backupUrls) {
            this.mBackupUrls = backupUrls;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.mFileName = fileName;
            return this;
        }

        public Builder setName(String name) {
            this.mName = name;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mMimeType = mimeType;
            return this;
        }

        /**
         * Stores the map reference without copying, and passing null is allowed; getHeaders will
         * then return null.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.mHeaders = headers;
            return this;
        }

        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            this.mIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder setIsShowToast(boolean isShowToast) {
            this.mIsShowToast = isShowToast;
            return this;
        }

        public Builder setIsShowNotification(boolean isShowNotification) {
            this.mIsShowNotification = isShowNotification;
            return this;
        }

        public Builder setNeedWifi(boolean needWifi) {
            this.mNeedWifi = needWifi;
            return this;
        }

        /**
         * Leaving this unset gives the model a null settings JSON, which
         * shouldDownloadWithPatchApply passes straight to DownloadSetting.obtain.
         */
        public Builder setDownloadSettings(JSONObject downloadSettings){
            this.mDownloadSettings = downloadSettings;
            return this;
        }

        public Builder setIsInExternalPublicDir(boolean isInExternalPublicDir) {
            this.mIsInExternalPublicDir = isInExternalPublicDir;
            return this;
        }


        public Builder setIsVisibleInDownloadsUi(boolean isVisibleInDownloadsUi) {
            this.mIsVisibleInDownloadsUi = isVisibleInDownloadsUi;
            return this;
        }


        /**
         * This is the only point where the model's file path can be chosen.
         */
        public Builder setFilePath(String filePath) {
            this.mFilePath = filePath;
            return this;
        }

        /**
         * Sets the value that getPackageName returns; the method name is used as spelled.
         */
        public Builder setPackagName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setNotificationJumpUrl(String notificationJumpUrl) {
            this.mNotificationJumpUrl = notificationJumpUrl;
            return this;
        }

        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            this.mAutoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        public Builder setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
            this.mFileUriProvider = fileUriProvider;
            return this;
        }

        public Builder setQuickAppModel(QuickAppModel quickAppModel) {
            this.mQuickAppModel = quickAppModel;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * Returns a newly constructed model unless a patch supplies the result. Two calls on the
         * same builder give two separate models that share the same map and list references.
         */
        public SimpleDownloadModel build() {
            // Robust hot-fix hook: a loaded patch may replace this method's result
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "b48c7334cd1d612e5250a1593da2e6b0");
            if (result != null) {
                // A patch result replaces the whole build, including the monitor report below.
                return (SimpleDownloadModel) result.result;
            }
            // Reports a path-error event tagged with the class name through the global TT monitor
            // on every build that no patch handles, before the model is created.
            GlobalInfo.getTTMonitor().monitorPathError(false, "SimpleDownloadModel");
            return new SimpleDownloadModel(this);
        }
    }
}
