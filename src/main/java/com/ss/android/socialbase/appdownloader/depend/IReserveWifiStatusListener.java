package com.ss.android.socialbase.appdownloader.depend;

/**
 * Tracks downloads that wait for Wi-Fi.
 */
public interface IReserveWifiStatusListener {
}
