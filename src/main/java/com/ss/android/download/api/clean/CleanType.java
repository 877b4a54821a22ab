/*
 * Groups cleanup results under one numeric category from Type and holds per-app cache entries
 * keyed by string. parse and toJson carry the type plus an app_cache_list object whose values are
 * CleanAppCache JSON. writeToParcel and the Parcel constructor carry the base fields, then the
 * type, a count and key/value pairs, in that order. getName maps the category to a fixed label.
 * When PatchProxy.proxy returns a non-null result, the methods that call it use that result
 * instead of running their own body.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanType extends BaseCleanGroup implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getAppCacheItems returns this same map, so callers can change its entries directly. parse
     * and the Parcel constructor add to it without clearing it first.
     */
    private Map<String, CleanAppCache> appCacheItems = new HashMap<>();
    /**
     * Meant to hold one of the Type constants; it is 0 when never set or when the JSON has no type
     * key.
     */
    private int type;

    @Override
    public String getName() {
        switch (type) {
            case Type.OTHERS:
                return "系统盘垃圾";
            case Type.REMAIN:
                return "卸载残留垃圾";
            case Type.CACHE:
                return "应用缓存垃圾";
            case Type.LOG:
                return "广告垃圾";
            case Type.APK:
                return "无用的安装包";
            default:
                return "";
        }
    }

    public Map<String, CleanAppCache> getAppCacheItems() {
        return appCacheItems;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "39bb4b70f72586aec7bea6ec0591d57d");
        if (proxy != null) {
            return;
        }
        super.parse(jsonObject);
        // optInt gives 0 when type is missing, and 0 matches none of the Type constants, which run
        // from -5 to -1.
        type = jsonObject.optInt("type");
        JSONObject appCacheJson = jsonObject.optJSONObject("app_cache_list");
        // A missing or empty app_cache_list leaves the map as it was.
        if (appCacheJson != null && appCacheJson.length() > 0) {
            Iterator<String> keys = appCacheJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key's object is parsed into a new CleanAppCache. A key already in the map
                // is replaced, so parsing two objects in turn merges their lists.
                JSONObject cacheJson = appCacheJson.optJSONObject(key);
                CleanAppCache cache = new CleanAppCache();
                cache.parse(cacheJson);
                appCacheItems.put(key, cache);
            }
        }
    }


    @Override
    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "279e76b2f508eab77742280be58a15c0");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = super.toJson();
        try {
            // An empty map still writes an empty app_cache_list object, which parse then treats as
            // nothing to add.
            jsonObject.putOpt("type", type);
            JSONObject appCacheJson = new JSONObject();
            for (Map.Entry<String, CleanAppCache> entry : appCacheItems.entrySet()) {
                // Each entry has its own try, so an entry that throws is skipped and the remaining
                // entries are still written.
                try {
                    appCacheJson.putOpt(entry.getKey(), entry.getValue().toJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            jsonObject.putOpt("app_cache_list", appCacheJson);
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
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "ee21da0badad6265356544f5060356c4") != null) {
            return;
        }
        // Base fields come first, then type, then the entry count, then each key followed by its
        // CleanAppCache; the Parcel constructor reads in exactly this order.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.type);
        // The count tells the reader how many key/value pairs to read.
        parcel.writeInt(appCacheItems.size());
        for (Map.Entry<String, CleanAppCache> entry : appCacheItems.entrySet()) {
            try {
                String key = entry.getKey();
                CleanAppCache value = entry.getValue();
                parcel.writeString(key);
                // writeParcelable also records the class name, which lets readParcelable find
                // CleanAppCache.CREATOR on the reading side.
                parcel.writeParcelable(value, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CleanType() {
    }

    CleanType(Parcel in) {
        // super(in) must run first so the base fields are consumed before this class's own values
        // are read.
        super(in);
        this.type = in.readInt();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // CleanAppCache's class loader is passed so readParcelable can resolve the class it
            // finds in the parcel.
            appCacheItems.put(in.readString()
                    , (CleanAppCache) in.readParcelable(CleanAppCache.class.getClassLoader()));
        }
    }

    public static final Creator<CleanType> CREATOR = new Creator<CleanType>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CleanType createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, "99a85ca79a5feeaa5aaed56912b197df");
            return proxy != null ? (CleanType) proxy.result : new CleanType(source);
        }

        @Override
        public CleanType[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "bf1a57535cd4b0c353d81c7f4abc8153");
            return proxy != null ? (CleanType[]) proxy.result : new CleanType[size];
        }
    };

    /**
     * Source-only retention: the annotation marks ints as categories for compile-time checks and
     * leaves nothing at runtime. The values themselves are plain ints from -5 to -1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int OTHERS = -5;
        int REMAIN = -4;
        int CACHE = -3;
        int LOG = -2;
        int APK = -1;
    }
}
