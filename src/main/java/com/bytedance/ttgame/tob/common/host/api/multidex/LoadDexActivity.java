/*
 * Shows a non-cancelable waiting dialog while the app's extra dex files are installed on a
 * background thread, then ends its own process. onResume builds and shows the dialog, creates a
 * PluginCallback and calls tryInstall. tryInstall hands a DexInstall to the disk I/O executor at
 * most once per activity instance. DexInstall runs MultiDex.install and then the callback. The
 * callback deletes DexHelper's marker file to release the waiting caller, dismisses the dialog,
 * finishes the activity and kills the current process.
 */
package com.bytedance.ttgame.tob.common.host.api.multidex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.multidex.MultiDex;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class LoadDexActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logged when tryInstall throws from onResume.
     */
    private static final String INSTALL_DEX_ERROR = "次dex加载失败";
    /**
     * Built in showDialog and handed to each PluginCallback; stays null if building the dialog
     * fails.
     */
    private ProgressDialog mDialog;
    /**
     * tryInstall sets this before submitting work, so repeated onResume calls submit the install
     * only once.
     */
    private volatile boolean mInstalled = false;

    /**
     * Returns a plain ProgressDialog unless a patch supplies one.
     */
    private static ProgressDialog getThemedProgressDialog(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "e2253b3fedece16b23128eb5eb187dde");
        if (proxy != null) {
            return (ProgressDialog) proxy.result;
        }
        return new ProgressDialog(context);
    }

    /**
     * Builds the dialog but does not show it; onResume shows it. requestWindowFeature is called
     * before the dialog is shown, as Android requires. The message is looked up by name through
     * DynamicR, which onCreate sets up. A failure is only logged and can leave mDialog null or
     * partly set up.
     */
    private void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8bcbc2bcf4c82e7118fca4c9ca784ea5") != null) {
            return;
        }
        try {
            mDialog = getThemedProgressDialog(this);
            mDialog.setMessage(getString(DynamicR.getResId("load_dex_waiting", "string")));
            mDialog.setCancelable(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Throwable e) {
            ALogger.e("LoadDexActivity", "tryShowDialog", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2c041bff8ced4bd768b6e526b2f7e243") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The ":nodex" process skips the SDK's start, so the lookup of the waiting text by name is
        // set up here.
        DynamicR.init(this);
        ALogger.i("DexHelper", "LoadDexActivity onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "a92f437713081d364ef1dbe93a58a9f8") != null) {
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent so the next onResume sees it as non-null and builds a fresh
        // dialog.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e0bb26b2e6d897ddb48ce5f249a25196") != null) {
            return;
        }
        super.onResume();
        // The intent acts as a one-shot flag. Clearing it means later resumes without a new intent
        // reuse the existing mDialog instead of building another.
        if (getIntent() != null) {
            setIntent(null);
            showDialog();
        }
        // A callback is created on every resume, but only the first one reaches DexInstall,
        // because tryInstall ignores later calls.
        IPluginCallback callback = new PluginCallback(mDialog, LoadDexActivity.this);
        try {
            // The dialog is shown only when not already visible; a failure to show it is ignored
            // so loading still starts.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Throwable e) {
        }
        try {
            ALogger.i("DexHelper", "start load plugin");
            tryInstall(getApplicationContext(), callback);
        } catch (Throwable ignore) {
            ALogger.i("DexHelper", INSTALL_DEX_ERROR);
        }
    }

    /**
     * Runs DexInstall on the disk I/O executor rather than the calling thread, so MultiDex.install
     * does not hold up onResume.
     */
    public void tryInstall(Context ctx, IPluginCallback callback) {
        if (PatchProxy.proxy(new Object[]{ctx, callback}, this, changeQuickRedirect, false, "00e9d00e97caee049840f4fc847f0d99") != null) {
            return;
        }
        if (!mInstalled && ctx != null) {
            mInstalled = true;
            AppExecutors.getInstance().diskIO().execute(new DexInstall(ctx, callback));
        }
    }


    /**
     * Ends the loading flow and runs on the executor thread that ran DexInstall.
     */
    public static class PluginCallback implements IPluginCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Dialog mDialog;
        private Context mContext;
        /**
         * Held weakly so the queued background task does not keep the activity reachable; mContext
         * is the application context for the same reason.
         */
        private WeakReference<Activity> mActivityRef;

        PluginCallback(Dialog dialog, Activity activity) {
            mDialog = dialog;
            mContext = activity.getApplicationContext();
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPluginInstallFinished() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d60f6c3b2611ff86e99e6b1a0a742041") != null) {
                return;
            }
            try {
                ALogger.i("DexHelper", "end load plugin");
                // The marker is removed first, so DexHelper.isPluginLoaded is released even when
                // the activity is already gone and the method returns below.
                DexHelper.removeTmpFile(mContext);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // When the activity is absent or collected, neither finish nor the process kill
                // happens.
                if (mActivityRef == null || mActivityRef.get() == null) {
                    return;
                }
                mActivityRef.get().finish();
                // Runs only after MultiDex.install has returned, and after the waiting side was
                // released by the marker removal above.
                ProcessUtils.killCurrentProcess();
            } catch (Throwable e) {
                ALogger.e("DexHelper", "onPluginInstallFinished", e);
            }
        }
    }

    /**
     * Fired once by DexInstall after MultiDex.install returns.
     */
    public interface IPluginCallback {
        void onPluginInstallFinished();
    }

    /**
     * Installs the dex files and then notifies the callback, in that order. If MultiDex.install
     * throws, the callback is skipped, so the marker stays and the waiter runs to its time limit.
     */
    public static class DexInstall implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;
        private final IPluginCallback callback;

        DexInstall(Context context, IPluginCallback callback) {
            // run needs both values, so a null is rejected at construction.
            if (context == null || callback == null) {
                throw new IllegalArgumentException("context == null || callback == null");
            }
            // Keeps only the application context so the queued task holds no Activity.
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8cee74abdfc488abcb05cce3c5fd4bc1") != null) {
                return;
            }
            MultiDex.install(context);
            callback.onPluginInstallFinished();
        }
    }
}
