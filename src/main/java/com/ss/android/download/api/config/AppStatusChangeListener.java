/*
 * Host-implemented; the library calls isAppInBackground to learn the app's foreground state.
 */
package com.ss.android.download.api.config;

/**
 * Host callback: whether the app is in the background.
 */
public interface AppStatusChangeListener {
    boolean isAppInBackground();
}
