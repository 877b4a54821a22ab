/*
 * One instance, created when the class loads, is all that getInstance() ever returns.
 */
package com.ss.android.downloadlib;

/**
 * Data shared with the host, handed out by TTDownloader.getDataProvider().
 */
public class DataProvider {
    private static final DataProvider INSTANCE = new DataProvider();

    public static DataProvider getInstance() {
        return INSTANCE;
    }
}
