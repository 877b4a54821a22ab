/*
 * Starts an AsyncTask with a variable argument list through one shared strategy object. IMPL is a
 * HoneyCombImpl, so every executeTask call ends in executeOnExecutor on AsyncTask's thread pool
 * rather than plain execute. Any throwable raised while starting the task is swallowed, so callers
 * get no sign that a task did not start.
 */
package com.ss.android.downloadlib.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 封装AsyncTask.execute()和AsyncTask.executeOnExecutor()
 * params为可变长参数列表
 */
public class AsyncTaskUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen once at class load, and every static call goes through it.
     */
    static final BaseImpl IMPL = new HoneyCombImpl();

    public static <T> void executeTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        if (PatchProxy.proxy(new Object[]{asyncTask, params}, null, changeQuickRedirect, true, "146ded200db0cb14eb2206c2ea5b2f90") != null) {
            return;
        }
        IMPL.executeTask(asyncTask, params);
    }

    /**
     * executeOnExecutor exists from API level 11, the target this annotation declares.
     */
    @TargetApi(11)
    public static class HoneyCombImpl extends BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        private HoneyCombImpl() {
            super();
        }

        @Override // com.ss.android.downloadlib.utils.AsyncTaskUtils.BaseImpl
        public <T> void executeTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
            if (PatchProxy.proxy(new Object[]{asyncTask, params}, this, changeQuickRedirect, false, "eb2ce0e4e82d66a58bdfae6e9ee7e5e1") != null) {
                return;
            }
            // Starting a task that has already run makes AsyncTask throw IllegalStateException,
            // and that error is dropped here like any other.
            try {
                // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on the
                // default serial executor.
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable ignored) {
            }
        }
    }

    public static class BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BaseImpl() {
        }

        public <T> void executeTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
            if (PatchProxy.proxy(new Object[]{asyncTask, params}, this, changeQuickRedirect, false, "2fdbf68bfdf8cc5c6f58de7282f424a3") != null) {
                return;
            }
            try {
                // Uses AsyncTask's default executor, and errors are dropped the same way.
                asyncTask.execute(params);
            } catch (Throwable ignored) {
            }
        }
    }
}
