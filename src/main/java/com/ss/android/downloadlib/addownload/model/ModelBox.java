/*
 * Groups a download model with its event config and controller under one id, as plain public
 * fields with no checks, so any of them may be null.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * A model with its event config and controller, as ModelManager keeps them under one id.
 */
public class ModelBox {
    public long id;
    public DownloadModel model;
    public DownloadEventConfig event;
    public DownloadController controller;
}
