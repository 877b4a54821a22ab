/*
 * Handler that forwards each message to an IHandler held only through a weak reference, so the
 * handler does not keep its target reachable. Once the target has been collected, or when the
 * message is null, the message is dropped silently.
 */
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakDownloadHandler extends Handler {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final WeakReference<IHandler> mRef;

    public WeakDownloadHandler(Looper looper, IHandler downloadRef) {
        super(looper);
        mRef = new WeakReference<>(downloadRef);
    }

    /**
     * Handler's no-argument constructor binds to the calling thread's looper and fails if that
     * thread has none.
     */
    public WeakDownloadHandler(IHandler downloadRef) {
        mRef = new WeakReference<>(downloadRef);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "d37c16722517ad0e2bb8afac390f7e82") != null) {
            return;
        }
        IHandler downloadListener = mRef.get();
        if (downloadListener != null && msg != null) {
            downloadListener.handleMsg(msg);
        }
    }

    /**
     * Receives every non-null message on the handler's looper thread while the target is still
     * reachable.
     */
    public interface IHandler {
        void handleMsg(Message msg);
    }
}
