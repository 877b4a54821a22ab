// Stand-in for Meituan Robust (hot-patch framework, served by no registry): the guard at the top of
// each patchable method. It never answers for itself: only an installed redirect can.
package com.meituan.robust;

public class PatchProxy {
    /** Null while no patch is installed or the patch does not cover this method. */
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, String methodKey) {
        if (redirect == null || !redirect.isSupport(methodKey, args)) {
            return null;
        }
        PatchProxyResult result = new PatchProxyResult();
        result.result = redirect.accessDispatch(methodKey, args);
        return result;
    }
}
