/*
 * Passes each message this Handler receives on to an IHandler looked up through mRef at delivery
 * time.
 */
package com.ss.android.downloadlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 只持有目标的弱引用的Handler，避免内存泄漏
 */

public class WeakHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<IHandler> mRef;

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        this.mRef = new WeakReference(handler);
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's Looper.
     */
    public WeakHandler(IHandler handler) {
        this.mRef = new WeakReference(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                "f3348325cd5f220dfcdf450b9fff3fd4") == null) {
            IHandler handler = this.mRef.get();
            // If the target has been collected, or the message is null, the message is dropped
            // without a callback.
            if (handler != null && msg != null) {
                handler.handleMsg(msg);
            }
        }
    }

    public interface IHandler {
        void handleMsg(Message message);
    }
}
