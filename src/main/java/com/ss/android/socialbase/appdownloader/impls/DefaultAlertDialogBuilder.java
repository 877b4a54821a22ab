/*
 * Adapts the platform AlertDialog.Builder to the download library's dialog-builder interface. Each
 * setter forwards its argument to one wrapped builder and returns this, so calls can chain. show()
 * builds and displays the platform dialog, then wraps it in DownloadAlertDialog. Every method
 * first passes its arguments and the changeQuickRedirect field to PatchProxy.proxy; when that
 * returns a result, the method returns the result and skips its own body. Setters must be called
 * before show(), because the dialog is built from the builder's state at that moment.
 */
package com.ss.android.socialbase.appdownloader.impls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.appdownloader.depend.AbsDownloadAlertDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.IDownloadAlertDialog;
import com.ss.android.socialbase.appdownloader.depend.IDownloadAlertDialogBuilder;

public class DefaultAlertDialogBuilder extends AbsDownloadAlertDialogBuilder {
    /**
     * Shared by all instances of the outer class and passed to each of its PatchProxy.proxy calls;
     * the nested class has its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every setting until show(); each setter skips forwarding when this is null.
     */
    private android.app.AlertDialog.Builder builder;

    /**
     * The context goes straight to the platform builder, which uses it to create the dialog later
     * in show().
     */
    public DefaultAlertDialogBuilder(Context context) {
        this.builder = new android.app.AlertDialog.Builder(context);
    }

    @Override
    public IDownloadAlertDialogBuilder setMessage(String message) {
        // Arguments are boxed into an Object array in declaration order; a non-null result
        // replaces the whole method and is cast to the builder interface.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "d81f188a5833ad75252961b368977472");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setMessage(message);
        }
        return this;
    }

    @Override
    public IDownloadAlertDialogBuilder setNegativeButton(int btnTxt, DialogInterface.OnClickListener listener) {
        // This overload takes a string resource id, boxed here so it fits the Object array; the
        // platform builder resolves it when the dialog is created.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(btnTxt), listener}, this, changeQuickRedirect, false, "a0cae8ed31aecf10a25436f0a09c65f3");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setNegativeButton(btnTxt, listener);
        }
        return this;
    }

    @Override
    public IDownloadAlertDialogBuilder setNegativeButton(CharSequence btnTxt, DialogInterface.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{btnTxt, listener}, this, changeQuickRedirect, false, "96339ce59bba11d0b01f98499f9c1746");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setNegativeButton(btnTxt, listener);
        }
        return this;
    }

    @Override
    public IDownloadAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        // The platform calls this listener when the dialog is cancelled, not when it is dismissed
        // through a button click.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cancelListener}, this, changeQuickRedirect, false, "84fe741ead55276690c27d3a92125fa8");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setOnCancelListener(cancelListener);
        }
        return this;
    }

    @Override
    public IDownloadAlertDialogBuilder setPositiveButton(int btnTxt, DialogInterface.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(btnTxt), listener}, this, changeQuickRedirect, false, "a0af5eac88c0f861b81b00855d3b4112");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setPositiveButton(btnTxt, listener);
        }
        return this;
    }

    @Override
    public IDownloadAlertDialogBuilder setPositiveButton(CharSequence btnTxt, DialogInterface.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{btnTxt, listener}, this, changeQuickRedirect, false, "8b0d5777594ecb5aca8cebb2e6755efa");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setPositiveButton(btnTxt, listener);
        }
        return this;
    }

    /**
     * Titles can only be set by resource id here; this class has no text overload.
     */
    @Override
    public IDownloadAlertDialogBuilder setTitle(int titleId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "f60882f5824137e17d93cd6b2f478203");
        if (proxy != null) {
            return (IDownloadAlertDialogBuilder) proxy.result;
        }
        if (this.builder != null) {
            this.builder.setTitle(titleId);
        }
        return this;
    }

    @Override
    public IDownloadAlertDialog show() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7060dcb794b28d18c5c5e823f38c37d4");
        // Without a redirect, each call creates a new wrapper, and its constructor already
        // displays a dialog, so calling show() twice produces two separate dialogs.
        return proxy != null ? (IDownloadAlertDialog) proxy.result : new DownloadAlertDialog(this.builder);
    }

    /**
     * Wraps the shown platform dialog; every method tolerates a null alertDialog, which occurs
     * when the constructor was given a null builder.
     */
    public static class DownloadAlertDialog implements IDownloadAlertDialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AlertDialog alertDialog;

        public DownloadAlertDialog(android.app.AlertDialog.Builder builder) {
            if (builder != null) {
                // builder.show() both creates and displays the dialog, so this wrapper's show() is
                // only needed to display it again after dismiss().
                this.alertDialog = builder.show();
            }
        }

        @Override 
        public void dismiss() {
            // A redirect result or a missing dialog each end the call silently.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "120dcafaf5fcb9d0ace9091c2a6d0b88") != null || this.alertDialog == null) {
                return;
            }
            this.alertDialog.dismiss();
        }

        @Override 
        public Button getButton(int which) {
            // which is a DialogInterface button constant such as BUTTON_POSITIVE; the result can
            // be null when there is no dialog or that button was never set.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, "6b0739d100b1a5d578bad53cf723b3b6");
            if (proxy != null) {
                return (Button) proxy.result;
            }
            if (this.alertDialog != null) {
                return this.alertDialog.getButton(which);
            }
            return null;
        }

        @Override 
        public boolean isShowing() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a2d1f969da366d896a45e2bd050f6448");
            if (proxy != null) {
                // The redirect result is unboxed here, so it must be a Boolean.
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this.alertDialog != null) {
                return this.alertDialog.isShowing();
            }
            // With no dialog, nothing can be showing, so this returns false instead of failing.
            return false;
        }

        @Override 
        public void show() {
            // Same guard as dismiss(); otherwise it redisplays the existing dialog instead of
            // building a new one.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "90687b176ad8dc84b7c5b087075810ea") != null || this.alertDialog == null) {
                return;
            }
            this.alertDialog.show();
        }
    }
}
