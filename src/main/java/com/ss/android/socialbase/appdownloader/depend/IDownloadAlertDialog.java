/*
 * Minimal dialog handle that the builder's show returns, letting callers test, close or reach its
 * buttons.
 */
package com.ss.android.socialbase.appdownloader.depend;

import android.widget.Button;

/** A dialog shown by an IDownloadAlertDialogBuilder. */
public interface IDownloadAlertDialog {
    void dismiss();

    /** which: one of DialogInterface.BUTTON_*. */
    Button getButton(int which);

    boolean isShowing();

    void show();
}
