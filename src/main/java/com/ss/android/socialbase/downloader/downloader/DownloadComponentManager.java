/*
 * Static home of the engine's shared parts. Downloader.getInstance sets the application context,
 * and Downloader reads the event listener on each event. Downloader also runs its tasks on the
 * download pool, while the CPU pool is sized from the processor count. All fields are static and
 * process-wide, and the volatile ones are set and read without locks.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadEventListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared parts of the engine: the app context, its thread pools and the event listener.
 */
public class DownloadComponentManager {
    private static volatile Context sAppContext;
    private static volatile IDownloadEventListener sDownloadEventListener;
    private static volatile boolean sNotAutoRebootService;
    /**
     * With one core this pool gets 2 threads, and with eight cores it gets 8. Threads are created
     * as tasks arrive and then stay for the life of the process.
     */
    private static final ExecutorService CPU_EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));
    /** Downloads and their segments block on the network, so this pool grows as needed. */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Package-private: set by Downloader.getInstance with the application context, and null until
     * then.
     */
    static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static ExecutorService getCPUThreadExecutor() {
        return CPU_EXECUTOR;
    }

    public static ExecutorService getDownloadExecutor() {
        return DOWNLOAD_EXECUTOR;
    }

    public static void setDownloadEventListener(IDownloadEventListener listener) {
        sDownloadEventListener = listener;
    }

    /**
     * Null means no listener, and Downloader then sends no events.
     */
    public static IDownloadEventListener getDownloadEventListener() {
        return sDownloadEventListener;
    }

    /** Set on ROMs that kill a restarted download service. */
    public static void setNotAutoRebootService(boolean notAutoRebootService) {
        sNotAutoRebootService = notAutoRebootService;
    }

    public static boolean isNotAutoRebootService() {
        return sNotAutoRebootService;
    }

    /** Makes the parts a download in a separate process works through (MultiProcCreater). */
    public interface IndependentHolderCreator {
        /**
         * The rebind listener is passed in so that the cache can report a lost connection to the
         * main process.
         */
        ISqlDownloadCache createCache(OnMainProcessRebindErrorListener listener);

        IDownloadProxy createProxy();

        IDownloadServiceHandler createServiceHandler();

        /** Told when the separate process cannot bind back to the main one. */
        interface OnMainProcessRebindErrorListener {
        }
    }
}
