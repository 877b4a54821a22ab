/*
 * Looks up the install status of a list of download records on an AsyncTask worker thread, then
 * hands that same list to a callback. The worker step writes each record's status in place through
 * ToolUtils, so the callback receives the updated objects rather than a new list. Each method
 * first asks the patch proxy, and a non-null proxy result replaces the rest of that method. Call
 * execute once per instance, since an AsyncTask cannot be run twice.
 */
package com.ss.android.downloadlib.addownload.manager;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.downloadlib.utils.ToolUtils;

import java.util.List;

/**
 * 应用安装状态辅助器，用于查询一组任务的安装状态
 */
public class DownloadInstallHelper extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; when null the lookup still runs but nothing is notified.
     */
    private DownloadInstallCallback mCallback;
    /**
     * Shared by the worker step and the main-thread step; its entries are changed in place, never
     * replaced.
     */
    private List<DownloadInstallInfo> mQueryList;

    /**
     * 安装信息查询完毕
     */
    public interface DownloadInstallCallback {
        void onInstallQueryComplete(List<DownloadInstallInfo> list);
    }

    /**
     * @param queryList 需要查询安装信息的任务集合
     * @param callback  查询结果回调
     */
    public DownloadInstallHelper(List<DownloadInstallInfo> queryList, DownloadInstallCallback callback) {
        this.mQueryList = queryList;
        this.mCallback = callback;
    }

    // Raw-type entry point, forwards to the typed implementation
    @Override
    protected Object doInBackground(Object[] params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "ac030d6bdebd8530d3e24974de084e4c");
        if (proxy != null) {
            return proxy.result;
        }
        return doInBackground((Void[]) params);
    }

    protected Void doInBackground(Void... voids) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, "eb56cbd9062fd47d8f8b9c201eebdd68");
        if (proxy != null) {
            return (Void) proxy.result;
        }
        // A null list skips the lookup, yet onPostExecute still calls the callback, which then
        // receives null.
        if (this.mQueryList == null) {
            return null;
        }
        for (DownloadInstallInfo downloadInstallInfo : this.mQueryList) {
            // Each record is looked up by its package name and version, and the returned status
            // code overwrites the earlier one.
            downloadInstallInfo.setInstallStatus(ToolUtils.getInstalledAppStatus(downloadInstallInfo.getAppPackageName(), downloadInstallInfo.getVersionCode(), downloadInstallInfo.getVersionName()));
        }
        return null;
    }

    // Raw-type entry point, forwards to the typed implementation
    @Override // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "609d48a3acfca896f86521627d019d37") != null) {
            return;
        }
        onPostExecute((Void) result);
    }

    protected void onPostExecute(Void result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "a40385cd3c0c472b905e879bfe846d5e");
        // Patched runs and runs without a callback stop here; otherwise this runs on the main
        // thread after doInBackground has finished.
        if (proxy != null || this.mCallback == null) {
            return;
        }
        this.mCallback.onInstallQueryComplete(this.mQueryList);
    }
}
