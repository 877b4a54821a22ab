/*
 * Set through DownloadConfigure.setUserInfoListener; getDeviceId supplies the id for each query.
 */
package com.ss.android.download.api.config;

/**
 * Host user info: the device id sent with order queries.
 */
public interface IUserInfoListener {
    String getDeviceId();
}
