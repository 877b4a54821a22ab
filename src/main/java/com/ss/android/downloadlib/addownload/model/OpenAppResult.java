/*
 * Immutable outcome of trying to open another app: a type code and an optional message, where only
 * FAILED counts as failure.
 */
package com.ss.android.downloadlib.addownload.model;

/**
 * How an attempt to open another app went: one of the types below, and a message when it failed.
 */
public class OpenAppResult {
    public static final int OPEN_BY_PACKAGE = 1;
    public static final int OPEN_BY_URL = 2;
    public static final int OPEN_MARKET = 3;
    public static final int FAILED = 0;

    private final int type;
    private final String message;

    public OpenAppResult(int type) {
        this(type, null);
    }

    public OpenAppResult(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Any code other than FAILED counts as success, including one outside the listed
        // constants.
        return type != FAILED;
    }
}
