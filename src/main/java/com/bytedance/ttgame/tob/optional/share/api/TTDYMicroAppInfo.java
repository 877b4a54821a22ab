/*
 * Mutable holder for four strings describing a micro app (id, title, url and description), with
 * one getter and one setter per field. Each field starts null until set, and the setters store
 * values unchecked.
 */
package com.bytedance.ttgame.tob.optional.share.api;

public class TTDYMicroAppInfo {
    private String appId;
    private String appTitle;
    private String appUrl;
    private String description;

    public String getAppId() {
        return this.appId;
    }

    public String getAppTitle() {
        return this.appTitle;
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
