package com.ss.android.socialbase.appdownloader.depend;

/** The base a host's own dialog builder extends. */
public abstract class AbsDownloadAlertDialogBuilder implements IDownloadAlertDialogBuilder {
}
