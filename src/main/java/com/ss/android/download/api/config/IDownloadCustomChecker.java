/*
 * Set through DownloadConfigure.setDownloadCustomChecker; returning false keeps the upgrade check
 * off.
 */
package com.ss.android.download.api.config;

/**
 * Host switch for the upgrade check of installed apps.
 */
public interface IDownloadCustomChecker {
    boolean isOpenUpgradeChecker();
}
