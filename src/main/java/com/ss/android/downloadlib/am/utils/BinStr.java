/*
 * Turns bytes into text by delegating to ToolUtils.toHexString.
 */
package com.ss.android.downloadlib.am.utils;

import com.ss.android.downloadlib.utils.ToolUtils;

/** Bytes as readable text (lower-case hex). */
public class BinStr {

    public static String byte2str(byte[] data) {
        return ToolUtils.toHexString(data);
    }
}
