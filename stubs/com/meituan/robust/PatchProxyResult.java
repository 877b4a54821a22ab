// Stand-in for Meituan Robust (hot-patch framework, served by no registry): what a patched method
// returned in place of the original body.
package com.meituan.robust;

/**
 * Lacks Robust's isSupported flag; only the result is kept.
 */
public class PatchProxyResult {
    public Object result;
}
