/*
 * Holds an open URL fixed at construction, plus an id and a package name filled in later through
 * setters, so those two stay 0 and null until they are stamped.
 */
package com.ss.android.download.api.model;

/**
 * A deep link of a download model; ModelManager stamps it with the model's id and package.
 */
public class DeepLink {
    private String openUrl;
    private long id;
    private String packageName;

    public DeepLink(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
