package com.ss.android.download.api.download;

/**
 * The controller used when none was given for a model.
 */
public class SimpleDownloadController implements DownloadController {
}
