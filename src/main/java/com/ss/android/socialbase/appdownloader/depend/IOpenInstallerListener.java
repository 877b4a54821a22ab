package com.ss.android.socialbase.appdownloader.depend;

/**
 * Told when the installer of a downloaded APK was opened.
 */
public interface IOpenInstallerListener {
}
