/*
 * Returns true only when the androidx RecyclerView class can be loaded and the core data service
 * reports a plugin SDK build; otherwise it returns false.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.ServiceManager;

public class PluginUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isPluginAndroidx() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a52006f5208d19559ff65a1797458291");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Stays false when the class lookup throws, and the service is then not asked.
        boolean isPlugin = false;
        ICoreDataService iCoreDataService = ServiceManager.getService(ICoreDataService.class);
        try {
            // Only an androidx build contains the androidx RecyclerView.
            Class.forName("androidx.recyclerview.widget.RecyclerView");
            // Only reached once the class has loaded.
            isPlugin = iCoreDataService.isPluginSdk();
        } catch (ClassNotFoundException unused) {
        }
        return isPlugin;
    }
}
