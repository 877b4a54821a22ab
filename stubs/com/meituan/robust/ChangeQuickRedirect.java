// Stand-in for Meituan Robust (hot-patch framework, served by no registry): the patch redirect
// that a patched class's static changeQuickRedirect field points at.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method named by methodKey. */
    boolean isSupport(String methodKey, Object[] args);

    /** Runs the patched method body in place of the original. */
    Object accessDispatch(String methodKey, Object[] args);
}
