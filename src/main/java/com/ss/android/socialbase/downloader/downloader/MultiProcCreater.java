/*
 * Supplies the download components used when downloads run in a separate process: an AIDL-backed
 * SQL cache wrapper, a process download handler and a service handler. Each factory method first
 * calls PatchProxy with its arguments and a fixed key. A non-null result is cast and returned in
 * place of the normal object; otherwise the method builds a new instance.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.db.SqlDownloadCacheAidlWrapper;
import com.ss.android.socialbase.downloader.impls.IndependentDownloadServiceHandler;
import com.ss.android.socialbase.downloader.impls.IndependentProcessDownloadHandler;

public class MultiProcCreater implements DownloadComponentManager.IndependentHolderCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only classes in this package can create the factory.
     */
    MultiProcCreater() {
    }

    @Override
    public ISqlDownloadCache createCache(DownloadComponentManager.IndependentHolderCreator.OnMainProcessRebindErrorListener onMainProcessRebindErrorListener) {
        SqlDownloadCacheAidlWrapper sqlDownloadCacheAidlWrapper;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onMainProcessRebindErrorListener}, this, changeQuickRedirect, false, "c08bb472eea2af5ff5d320b7166ae4e3");
        if (proxy != null) {
            return (ISqlDownloadCache) proxy.result;
        }
        sqlDownloadCacheAidlWrapper = new SqlDownloadCacheAidlWrapper();
        // The caller's listener is attached before the wrapper is returned; a null listener is
        // passed on as is.
        sqlDownloadCacheAidlWrapper.setOnMainProcessRebindErrorCallback(onMainProcessRebindErrorListener);
        return sqlDownloadCacheAidlWrapper;
    }

    @Override
    public IDownloadProxy createProxy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "293d1ae114c64da24610a9ee0d91dce1");
        if (proxy != null) {
            return (IDownloadProxy) proxy.result;
        }
        // No patch result, so a fresh handler is returned on each call.
        return new IndependentProcessDownloadHandler();
    }

    @Override
    public IDownloadServiceHandler createServiceHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1c6f14bee377290fd6a4732376eb52f0");
        if (proxy != null) {
            return (IDownloadServiceHandler) proxy.result;
        }
        return new IndependentDownloadServiceHandler();
    }
}
