/*
 * Host-supplied builder for the downloader's confirmation dialogs. Callers chain the setters,
 * since each returns the builder, and finish with show, which gives back an IDownloadAlertDialog
 * to query or dismiss later. A button takes either an int or text for its label, with the listener
 * run on a click.
 */
package com.ss.android.socialbase.appdownloader.depend;

import android.content.DialogInterface;

/** Builds the confirmation dialogs of the app downloader; each setter returns the builder. */
public interface IDownloadAlertDialogBuilder {
    IDownloadAlertDialogBuilder setTitle(int titleId);

    IDownloadAlertDialogBuilder setMessage(String message);

    IDownloadAlertDialogBuilder setPositiveButton(int btnTxt, DialogInterface.OnClickListener listener);

    IDownloadAlertDialogBuilder setPositiveButton(CharSequence btnTxt, DialogInterface.OnClickListener listener);

    IDownloadAlertDialogBuilder setNegativeButton(int btnTxt, DialogInterface.OnClickListener listener);

    IDownloadAlertDialogBuilder setNegativeButton(CharSequence btnTxt, DialogInterface.OnClickListener listener);

    IDownloadAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener);

    /** Builds the dialog and puts it on screen. */
    IDownloadAlertDialog show();
}
