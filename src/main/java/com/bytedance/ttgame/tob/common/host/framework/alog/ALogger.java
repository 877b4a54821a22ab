/*
 * Sends each log line to LogFacade, or, before LogFacade is up, to logcat and a bounded queue. The
 * static block hands that queue to LogFacade through a callback. drainPending sets drained and
 * gives up the queue, and onDrained empties it once the lines are written.
 */
package com.bytedance.ttgame.tob.common.host.framework.alog;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import jaldalix.common.host.LogCallback;
import jaldalix.common.host.LogEntry;
import jaldalix.common.host.LogFacade;
import jaldalix.common.host.LogFormatter.Type;

/**
 * The SDK's logger. Writes through LogFacade once it has started. Before that, lines go to
 * android.util.Log and the first MAX_PENDING are kept, for LogFacade.init to write into the log
 * file as well (through LogCallback).
 */
public class ALogger {
    private static final int MAX_PENDING = 500;
    /**
     * offer on this bounded queue returns false when it is full, so lines logged before start
     * beyond the first 500 reach only logcat.
     */
    private static final Queue<LogEntry> pending = new ArrayBlockingQueue<>(MAX_PENDING);
    // Set when LogFacade takes the kept lines: its engine is up then, so later lines go to it.
    private static volatile boolean drained;

    static {
        LogFacade.setCallback(new LogCallback() {
            @Override
            public Queue<LogEntry> drainPending() {
                // Set before the queue is handed over, so any line whose check runs after this
                // goes to LogFacade instead of the queue.
                drained = true;
                return pending;
            }

            @Override
            public void onDrained() {
                // Releases the kept entries once LogFacade has written them, so they are not held
                // for the app's life.
                pending.clear();
            }
        });
    }

    private static boolean started() {
        // The callback is only read if this class was loaded before LogFacade started.
        return drained || LogFacade.isInitialized();
    }

    public static void d(String tag, String msg) {
        if (started()) {
            LogFacade.debug(tag, msg);
            return;
        }
        Log.d(tag, msg);
        // Each early line is written twice: to logcat now and, through the queue, to the log file
        // later.
        pending.offer(new LogEntry(Log.DEBUG, tag, Type.MSG, msg, null));
    }

    public static void i(String tag, String msg) {
        if (started()) {
            LogFacade.info(tag, msg);
            return;
        }
        Log.i(tag, msg);
        pending.offer(new LogEntry(Log.INFO, tag, Type.MSG, msg, null));
    }

    public static void e(String tag, String msg) {
        if (started()) {
            LogFacade.error(tag, msg);
            return;
        }
        Log.e(tag, msg);
        pending.offer(new LogEntry(Log.ERROR, tag, Type.MSG, msg, null));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (started()) {
            LogFacade.errorWithThrowable(tag, msg, tr);
            return;
        }
        Log.e(tag, msg, tr);
        // The same text errorWithThrowable writes: the message, a line break, the stack trace.
        pending.offer(new LogEntry(Log.ERROR, tag, Type.STACKTRACE_STR, tr, msg + "\n"));
    }
}
