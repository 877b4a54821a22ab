/*
 * Single deciphering entry point for the market endpoint settings; decrypt ignores both arguments,
 * so every caller gets the same non-null result.
 */
package com.ss.android.socialbase.appdownloader.util;

/**
 * The market client's endpoint names come enciphered in the host's settings. Their scheme is not
 * part of this project, so nothing is deciphered here: every value reads as empty, which leaves the
 * market channel without a service to bind.
 */
public class DecryptUtils {

    /** Never null: callers compare the result with equals and test it with isEmpty. */
    public static String decrypt(String cipher, String key) {
        return "";
    }
}
