/*
 * A content provider used for its creation hook alone. When Android creates it, onCreate stores
 * the path of the app's APK, taken from ApplicationInfo.sourceDir, in a static field that
 * getSourceDir returns. Every data operation does nothing: query, getType and insert return null,
 * and update and delete report zero rows.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ApkChannelFileProvider extends ContentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ApkChannelFileProvider";
    /**
     * Static so other code can read it without a provider instance; it is null until onCreate runs
     * with a context.
     */
    private static String sourceDir;

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns null if called before the provider has been created.
     */
    public static String getSourceDir() {
        return sourceDir;
    }

    @Override
    public boolean onCreate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cd0ad1b092c654c3be9bc4b5d90c402d");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With no context the field keeps its earlier value.
        if (getContext() != null) {
            sourceDir = getContext().getApplicationInfo().sourceDir;
        }
        // Reports success even when no path was stored, so the provider still counts as loaded.
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
