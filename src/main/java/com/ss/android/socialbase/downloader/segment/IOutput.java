/*
 * Receives downloaded buffers; implementations record failures themselves, so a caller's read loop
 * never sees an exception.
 */
package com.ss.android.socialbase.downloader.segment;

import android.support.annotation.NonNull;

/**
 * Takes a buffer of downloaded bytes. Failures are kept by the output, not thrown.
 */
public interface IOutput {
    void write(@NonNull Buffer buffer);
}
