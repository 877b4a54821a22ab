/*
 * Checked exception carrying why a download failed. Downloader keeps it on DownloadInfo and passes
 * it to onFailed. It also copies the code and message into the error_code and error_msg event
 * params.
 */
package com.ss.android.socialbase.downloader.exception;

/**
 * Why a download failed: an error code (see the constants) and a message, plus free extra info.
 */
public class BaseException extends Exception {
    /** The server answered with an error status. */
    public static final int HTTP_STATUS = 1004;
    /** The space check found too little room for the file. */
    public static final int NO_SPACE = 1006;
    /** Reading the response or writing the file failed. */
    public static final int IO = 1023;

    private final int errorCode;
    private String extraInfo;

    public BaseException(int errorCode, String errMsg) {
        super(errMsg);
        this.errorCode = errorCode;
    }

    public BaseException(int errorCode, Throwable throwable) {
        // The message is taken from the cause, and a null one turns into the text null.
        super(String.valueOf(throwable.getMessage()), throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // Leaves out extraInfo and the cause.
        return "BaseException{errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
