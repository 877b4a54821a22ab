/*
 * Starts loading the app's extra dex files in a separate activity when
 * MultiDex.IS_VM_MULTIDEX_CAPABLE is false and the APK has changed, then holds the caller until
 * that work signals it is done. The signal is a marker file in the cache directory. loadPlugin
 * creates it before launching LoadDexActivity, that activity's callback deletes it through
 * removeTmpFile, and isPluginLoaded polls until it is gone. Each public method first offers the
 * call to PatchProxy and skips its own body when a patch answers.
 */
package com.bytedance.ttgame.tob.common.host.api.multidex;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.multidex.MultiDex;
import com.bytedance.ttgame.tob.common.host.framework.multidex.MultiDexExtractor;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class DexHelper {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marker file kept in the app's cache directory; while it exists, dex loading counts as still
     * in progress.
     */
    private static final String TEMF_FILE = "load_dex.tmp";

    /**
     * Detects a change by the CRC of the installed APK at sourceDir. If
     * MultiDexExtractor.isModified reports a change and the APK has extra dex files, loading
     * starts. If it has none, the APK's timestamp and CRC are stored through putStoredApkInfo
     * instead.
     */
    public static void tryLoadPlugin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}
            , null
            , changeQuickRedirect
            , true
            , "f47ccacf446d7942c7cfb44b1cc0a5b0"
        ) != null) {
            return;
        }
        if (context == null || MultiDex.IS_VM_MULTIDEX_CAPABLE) {
            return;
        }
        try {
            AppExecutors.getInstance().diskIO();
            File file = new File(context.getApplicationInfo().sourceDir);
            long crc = MultiDexExtractor.getZipCrc(file);
            if (MultiDexExtractor.isModified(context, file, crc)) {
                if (MultiDexExtractor.hasMultiDex(file)) {
                    loadPlugin(context);
                } else {
                    MultiDexExtractor.putStoredApkInfo(context, MultiDexExtractor.getTimeStamp(file), crc, 1);
                }
            }
        } catch (Throwable e) {
            // Any failure, including I/O while reading the CRC, is printed and swallowed, so the
            // caller carries on without loading.
            e.printStackTrace();
        }
    }

    /**
     * Blocks: it returns only after isPluginLoaded has waited for the marker to vanish, which can
     * hold the calling thread for about 40 seconds.
     */
    public static void loadPlugin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}
            , null
            , changeQuickRedirect
            , true
            , "3478e4f511ed7872eda80b6e91d6711c"
        ) != null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // The marker is created before the activity starts so that the activity's removal
            // always comes after the creation. A marker created late would never be removed, and
            // the wait below would run to its limit.
            creatTmpFile(context);
            Intent intent = new Intent(context, LoadDexActivity.class);
            // NEW_TASK is required because context may be an application context rather than an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The result is ignored; only the blocking wait matters here.
            isPluginLoaded(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 100 ms until the marker is gone. count rises after each sleep and the loop
     * breaks once it passes 400, so the longest wait is 401 sleeps, about 40.1 s. Returns true
     * both when the marker disappears and when that limit is hit. Returns false only for a null
     * context or a thrown exception.
     */
    public static boolean isPluginLoaded(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "6ded7d56d85cc216091244ef93c0728c");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return false;
        }
        try {
            String dir = context.getCacheDir().getAbsolutePath();
            File file = new File(dir, TEMF_FILE);
            int count = 0;
            while (file.exists()) {
                Thread.currentThread().sleep(100l);
                ALogger.i("DexHelper", "sleep count = " + count);
                count++;
                if (count > 400) {
                    break;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the marker only if it is absent, so repeated calls leave one file.
     */
    public static void creatTmpFile(Context context) {
        if (PatchProxy.proxy(new Object[]{context}
            , null
            , changeQuickRedirect
            , true
            , "d5c61e3b796e8054a76c9067a6e0792c"
        ) != null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            String dir = context.getCacheDir().getAbsolutePath();
            File file = new File(dir, TEMF_FILE);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting the marker releases any thread waiting in isPluginLoaded. That includes a thread in
     * another process of the app, because all its processes share the cache directory.
     */
    public static void removeTmpFile(Context ctx) {
        if (PatchProxy.proxy(new Object[]{ctx}
            , null
            , changeQuickRedirect
            , true
            , "191fc644a8950c6d1ae6fb001a56de9a"
        ) != null) {
            return;
        }
        if (ctx == null) {
            return;
        }
        try {
            String dir = ctx.getCacheDir().getAbsolutePath();
            File file = new File(dir, TEMF_FILE);
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
