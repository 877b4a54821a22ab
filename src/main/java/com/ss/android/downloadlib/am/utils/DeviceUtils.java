/*
 * Reads the ANDROID_ID secure setting as a device ID and can hash it with MD5 through DigestUtils.
 */
package com.ss.android.downloadlib.am.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.GlobalInfo;

public class DeviceUtils {

    public static String getDeviceId() {
        return getDeviceId(GlobalInfo.getContext());
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            // Any exception from the content resolver read is swallowed, and the ID then counts as
            // missing.
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
            // An ID that is missing or empty becomes the fixed string "normal", so this method
            // never returns null or empty.
            deviceId = "normal";
        }
        return deviceId;
    }


    /***
     * 获得设备id的MD5（十六进制）
     */
    public static String getImeiMd5(Context context) {
        try {
            return  toHexReadable(DigestUtils.get(getDeviceId(),DigestUtils.ALGORITHM_MD5));
        } catch (Exception e) {

            // Returns null instead of throwing when hashing or conversion fails.
            return null;
        }
    }


    public static String toHexReadable(byte[] data) {
        return BinStr.byte2str(data);

    }

}
