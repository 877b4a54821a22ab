/*
 * One scanned path and its byte size, with JSON conversion. Subclasses name their kind through
 * getClassifyType.
 */
package com.ss.android.download.api.clean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item found by a clean scan: where it is and how many bytes it takes.
 */
public abstract class BaseCleanItem {
    private String path;
    private long size;

    public BaseCleanItem() {
    }

    public abstract String getClassifyType();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void parse(JSONObject jsonObject) {
        // A missing key gives an empty path or a size of 0 instead of an exception.
        path = jsonObject.optString("path");
        size = jsonObject.optLong("size");
    }

    /** Never null: subclasses add their own keys to it. */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null path leaves its key out, while the size is always written.
            jsonObject.putOpt("path", path);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
