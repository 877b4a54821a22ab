/*
 * Represents one app's cached data as a cleanup group, identified by its package name. The package
 * name comes in through parse or setPackageName and goes out through toJson and writeToParcel.
 * getName and getIcon turn it into a label and an icon through ToolUtils, and the name falls back
 * to the base group name. When PatchProxy.proxy returns a non-null result, the methods that call
 * it use that result instead of running their own body.
 */
package com.ss.android.download.api.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanAppCache extends BaseCleanGroup implements Parcelable {
    /**
     * Passed to each PatchProxy.proxy call made by this class's own methods; the anonymous CREATOR
     * declares and passes its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returned by getClassifyType for every instance; nothing in this class can change it, unlike
     * CleanFile's classify type.
     */
    public static final String CLEAN_APP_CACHE = "clean_app_cache";

    /**
     * Key for looking up the app's label and icon; stays null until it is set, parsed or read from
     * a parcel.
     */
    private String packageName;

    @Override
    public String getClassifyType() {
        return CLEAN_APP_CACHE;
    }

    public String getName(@Nullable Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "2f28a896e588c713d0116b591f9a3b92");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // A null or empty label from ToolUtils falls through to super.getName(), so an unknown
        // package still gets the group's base name.
        String name = ToolUtils.getNameByPackageName(context, packageName);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return super.getName();
    }

    public Drawable getIcon(@Nullable Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "f03c44bce71aec9fac2553ae113d5756");
        return proxy != null ? (Drawable) proxy.result : ToolUtils.getIconByPackageName(context, packageName);
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "9517ce9177f4ce61d924c7d8f66a1645");
        if (proxy != null) {
            return;
        }
        // Base fields are read first, then package_name. optString returns an empty string when
        // the key is missing, so packageName is not null after parsing.
        super.parse(jsonObject);
        packageName = jsonObject.optString("package_name");
    }

    @Override
    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "bf98a6503bcc0ba452c7bbe19d55716e");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = super.toJson();
        try {
            // putOpt skips a null value, so an unset packageName leaves the key out of the JSON
            // rather than writing null.
            jsonObject.putOpt("package_name", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "62a1d1c29e4d246baccb78eeace71d7c") != null) {
            return;
        }
        // Only packageName is written here. The Parcel constructor reads exactly this one string,
        // so the two must change together.
        parcel.writeString(this.packageName);
    }

    public CleanAppCache() {
    }

    /**
     * Used by CREATOR; it reads the single string in the same order writeToParcel wrote it.
     */
    CleanAppCache(Parcel in) {
        super();
        this.packageName = in.readString();
    }

    /**
     * Lets Parcel.readParcelable rebuild instances, which CleanType relies on when it reads back
     * its app-cache map.
     */
    public static final Creator<CleanAppCache> CREATOR = new Creator<CleanAppCache>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CleanAppCache createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, "88f961c5557af58efe320081778ac491");
            return proxy != null ? (CleanAppCache) proxy.result : new CleanAppCache(source);
        }

        @Override
        public CleanAppCache[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "cc43d89816b58d3ebf29949a6be38e1f");
            return proxy != null ? (CleanAppCache[]) proxy.result : new CleanAppCache[size];
        }
    };
}
