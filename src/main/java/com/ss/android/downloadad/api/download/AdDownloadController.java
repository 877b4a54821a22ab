/*
 * A download controller with no settings of its own; the constructor is private, so instances come
 * only from Builder.build(), which makes a new one on each call.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;

/**
 * The controller of ad downloads.
 */
public class AdDownloadController implements DownloadController {

    private AdDownloadController() {
    }

    public static class Builder {
        public AdDownloadController build() {
            return new AdDownloadController();
        }
    }
}
