/*
 * Holds one process-wide pair of executors, built once with the class.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's shared executors: one background thread for disk work, and the main thread.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    /**
     * One daemon thread, so disk tasks run one at a time in submission order and do not keep the
     * process alive.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gsdk-disk-io");
        thread.setDaemon(true);
        return thread;
    });
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posts, even from the main thread, so the command runs later rather than
            // inline.
            handler.post(command);
        }
    };

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
