/*
 * Holds the ad id, an extra value, a log string and a back-dialog flag for a download event,
 * filled in through the nested Builder. The builder's setters chain, and build copies their
 * current values into a new instance that has no setters, so later builder changes do not reach an
 * instance already built.
 */
package com.ss.android.downloadlib.addownload.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadEventInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mAdId;
    private long mExtValue;
    private boolean mIsEnableBackDialog;
    private String mLogExtra;

    /**
     * Builder fields that were never set arrive here as 0, false or null.
     */
    public DownloadEventInfo(Builder builder) {
        this.mAdId = builder.mAdId;
        this.mExtValue = builder.mExtValue;
        this.mLogExtra = builder.mLogExtra;
        this.mIsEnableBackDialog = builder.mIsEnableBackDialog;
    }

    public long getAdId() {
        return this.mAdId;
    }

    public long getExtValue() {
        return this.mExtValue;
    }

    public String getLogExtra() {
        return this.mLogExtra;
    }

    public boolean isEnableBackDialog() {
        return this.mIsEnableBackDialog;
    }

    /**
     * Its fields are public, so they can also be assigned directly before build is called.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long mAdId;
        public long mExtValue;
        public boolean mIsEnableBackDialog;
        public String mLogExtra;

        public Builder setAdId(long adId) {
            this.mAdId = adId;
            return this;
        }

        public Builder setExtValue(long extValue) {
            this.mExtValue = extValue;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            this.mLogExtra = logExtra;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean isEnableBackDialog) {
            this.mIsEnableBackDialog = isEnableBackDialog;
            return this;
        }

        public DownloadEventInfo build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "118bb4f5db64819051dabe1318cb5d01");
            // A non-null patch result is returned in place of a new instance.
            return proxy != null ? (DownloadEventInfo) proxy.result : new DownloadEventInfo(this);
        }
    }
}
