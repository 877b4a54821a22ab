/*
 * Runs posted runnables on a named background HandlerThread and accepts posts even before that
 * thread's looper exists. Until the looper is prepared, postDelayed stores each runnable with its
 * delay in a concurrent queue, checked under a shared lock. onLooperPrepared creates the Handler
 * under the same lock and then replays the queue. After that, posts go straight to the Handler.
 */
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThreadWithHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    private InnerThread handlerThread;

    private Handler mHandler;
    /**
     * Makes the null check and enqueue in postDelayed atomic with the handler assignment, so each
     * runnable is either queued before the handler is set (and later drained) or posted directly.
     */
    private Object lock = new Object();
    // Holds runnables posted before the looper is prepared; drained once the handler exists.
    private Queue<MessageEntity> mCacheQueue = new ConcurrentLinkedQueue<>();

    /**
     * Pairs a cached runnable with the delay it was posted with, for replay once the handler
     * exists.
     */
    public class MessageEntity {
        public Runnable target;
        public long delayMillis;

        public MessageEntity(Runnable target, long delayMillis) {
            this.target = target;
            this.delayMillis = delayMillis;
        }
    }

    public ThreadWithHandler(String name) {
        handlerThread = new InnerThread(name);
    }

    public void post(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "7c5387e74f5d3e1cf0e92ff0d9a9e817") != null) {
            return;
        }
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, "37953aead7ae66fc2d39fb4bdf829a4b") != null) {
            return;
        }
        // Unlocked fast path; only the re-check under the lock decides whether to cache.
        if (mHandler == null) {
            synchronized (lock) {
                if (mHandler == null) {
                    mCacheQueue.add(new MessageEntity(runnable, delayMillis));
                    return;
                }
            }
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void quit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "385d566c764e521281717862995540b6") != null) {
            return;
        }
        // Quits the looper without running pending messages, so queued and replayed runnables that
        // have not run yet are dropped.
        handlerThread.quit();
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4b57909f11bd69e89a2a006e93fdee00") != null) {
            return;
        }
        // Until the thread prepares its looper, posts only accumulate in the cache queue.
        handlerThread.start();
    }

    public class InnerThread extends HandlerThread {

        public static ChangeQuickRedirect changeQuickRedirect;

        InnerThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "637b1b24a62b6ce3e371597f0e38ed74") != null) {
                return;
            }
            super.onLooperPrepared();
            Looper looper = getLooper();
            synchronized (lock) {
                mHandler = new Handler(looper);
            }
            // Cached delays count from replay: a 500 ms entry cached 200 ms before this point runs
            // about 500 ms after replay, not 300. Posts arriving during the drain go straight to
            // the handler and may run before older cached entries.
            while (!mCacheQueue.isEmpty()) {
                MessageEntity message = mCacheQueue.poll();
                mHandler.postDelayed(message.target, message.delayMillis);
            }
        }
    }
}
