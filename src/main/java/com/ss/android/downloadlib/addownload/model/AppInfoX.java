/*
 * Holds the details of one app for a download, plus a rule for choosing its id from two
 * candidates.
 */
package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AppInfoX {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appDesc;
    public String appIcon;
    public String appName;
    public long cid;
    public long convertId;
    public String developer;
    public String packageName;
    public final List<Pair<String, String>> permissions = new ArrayList();
    public String privacyPolicyUrl;
    public int versionCode;
    public String versionName;

    /**
     * Returns the first argument when it is above zero, otherwise the second; for example getId(0,
     * 42) gives 42 and getId(7, 42) gives 7.
     */
    public static long getId(long id, long convertId) {
        return id <= 0 ? convertId : id;
    }

    public long getId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6a800afc25a228a83fd766e7526dccc3");
        // Passes convertId as the preferred id and cid as the fallback, so convertId wins whenever
        // it is positive.
        return proxy == null ? getId(this.convertId, this.cid) : ((Long) proxy.result).longValue();
    }
}
