/*
 * Set through DownloadConfigure; it answers whether a named permission is held for a given
 * context.
 */
package com.ss.android.download.api.config;

import android.content.Context;

/**
 * Host permission check.
 */
public interface DownloadPermissionChecker {
    boolean hasPermission(Context context, String permission);
}
