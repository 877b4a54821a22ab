/*
 * A clean-scan group carries a name and a byte size. It moves through JSON with parse and toJson,
 * and through a Parcel with the protected constructor and writeToParcel. getClassifyType returns
 * CLEAN_GROUP unless a subclass overrides it.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of clean-scan results: a name and the bytes the whole group takes.
 */
public class BaseCleanGroup {
    public static final String CLEAN_GROUP = "clean_group";

    private String name;
    private long size;

    public BaseCleanGroup() {
    }

    /**
     * Reads the name, then the size, in the same order that writeToParcel writes them, so the two
     * methods must change together.
     */
    protected BaseCleanGroup(Parcel in) {
        name = in.readString();
        size = in.readLong();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getClassifyType() {
        return CLEAN_GROUP;
    }

    public void parse(JSONObject jsonObject) {
        // A missing name becomes an empty string and a missing size becomes 0, so parse never
        // fails on absent keys.
        name = jsonObject.optString("name");
        size = jsonObject.optLong("size");
    }

    /** Never null: subclasses add their own keys to it. */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips a null name, so the key is left out rather than written as JSON null.
            jsonObject.putOpt("name", name);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeLong(size);
    }
}
