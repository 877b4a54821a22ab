package com.ss.android.download.api.guide;

/**
 * Host listener for the install guide view; stored by GlobalInfo.
 */
public interface IInstallGuideViewListener {
}
