/*
 * Runs a task directly, with no exception handling around it.
 */
package com.ss.android.downloadlib.exception;

public class Safe {

    /** Runs at once on the caller's thread and lets any exception through. */
    public static void noCatch(Runnable runnable) {
        runnable.run();
    }
}
