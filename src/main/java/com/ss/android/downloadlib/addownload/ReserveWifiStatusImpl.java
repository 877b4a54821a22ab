package com.ss.android.downloadlib.addownload;

import com.ss.android.socialbase.appdownloader.depend.IReserveWifiStatusListener;

/**
 * The library's tracker of downloads that wait for Wi-Fi, given to the app downloader at start.
 */
public class ReserveWifiStatusImpl implements IReserveWifiStatusListener {
}
