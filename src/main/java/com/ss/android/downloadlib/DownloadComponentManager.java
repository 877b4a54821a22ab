/*
 * Creates each pool lazily on its first task, under the instance's lock, so concurrent first calls
 * still make only one pool. destroyComponents shuts all pools down and nulls the fields, so the
 * next task builds fresh ones. CPU work may also run inline on the caller's thread. clearAllData
 * reaches the engine through the global context and then drops every stored native model.
 */
package com.ss.android.downloadlib;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The library's thread pools (CPU, IO, scheduled), and the clearing of its data. Not the engine's
 * class of the same name.
 */
public class DownloadComponentManager {
    private static final DownloadComponentManager INSTANCE = new DownloadComponentManager();

    private ExecutorService cpuExecutor;
    private ExecutorService ioExecutor;
    private ScheduledExecutorService scheduledExecutor;

    public static DownloadComponentManager getInstance() {
        return INSTANCE;
    }

    private synchronized ExecutorService cpu() {
        if (cpuExecutor == null) {
            // At least two threads even on a single-core device; with 8 cores the pool has 8.
            cpuExecutor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return cpuExecutor;
    }

    private synchronized ExecutorService io() {
        if (ioExecutor == null) {
            // Adds a thread whenever no idle one is free, so IO tasks never wait in a queue.
            ioExecutor = Executors.newCachedThreadPool();
        }
        return ioExecutor;
    }

    private synchronized ScheduledExecutorService scheduled() {
        if (scheduledExecutor == null) {
            // A single thread, so scheduled tasks run one at a time in the order they fall due.
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduledExecutor;
    }

    /** async false runs the task at once on the caller's thread. */
    public void submitCPUTask(Runnable runnable, boolean async) {
        if (async) {
            cpu().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public void submitIOTask(Runnable runnable) {
        io().execute(runnable);
    }

    public void submitScheduledTask(Runnable runnable, long delayMs) {
        scheduled().schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Cancels every download, deletes their files and forgets them and their models. */
    public void clearAllData() {
        Downloader.getInstance(GlobalInfo.getContext()).clearAll();
        // The ids are copied into a new list first, so the removal works on a fixed snapshot
        // rather than on the map's own key set.
        ModelManager.getInstance().removeNativeModelsById(new ArrayList<>(ModelManager.getInstance().getAllNativeModels().keySet()));
    }

    /** Stops the pools; a later task starts them again. */
    public synchronized void destroyComponents() {
        List<ExecutorService> executors = new ArrayList<>();
        executors.add(cpuExecutor);
        executors.add(ioExecutor);
        executors.add(scheduledExecutor);
        for (ExecutorService executor : executors) {
            if (executor != null) {
                // shutdownNow interrupts running tasks and drops queued and pending scheduled
                // ones; the new pools created later do not rerun them.
                executor.shutdownNow();
            }
        }
        cpuExecutor = null;
        ioExecutor = null;
        scheduledExecutor = null;
    }
}
