/*
 * The quick open URL is set once in the constructor and has no setter, so the model never changes
 * after it is built.
 */
package com.ss.android.download.api.model;

/**
 * A quick-app entry of a download model: the URL that opens the quick app instead of downloading.
 */
public class QuickAppModel {
    private String quickOpenUrl;

    public QuickAppModel(String quickOpenUrl) {
        this.quickOpenUrl = quickOpenUrl;
    }

    public String getQuickOpenUrl() {
        return quickOpenUrl;
    }
}
