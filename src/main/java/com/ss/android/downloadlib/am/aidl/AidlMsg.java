/*
 * AidlMsg is the request sent across the binder by IAidlService.Proxy and rebuilt on the service
 * side by CREATOR. writeToParcel and the Parcel constructor must handle the same six fields in the
 * same order: action, code, yh, sourceApk, sourceApkInfo, hostVersionCode. Equality and hashing
 * use only action, code and yh, so messages that differ only in source or version fields compare
 * equal.
 */
package com.ss.android.downloadlib.am.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * aidl请求实体
 */
public class AidlMsg implements Parcelable {

    @SuppressWarnings("all")
    public int action;

    public int code;

    public String yh = "";

    public String sourceApk = "";

    public String sourceApkInfo = "";

    public int hostVersionCode;

    /**
     * Two messages match when action and code are equal and yh is equal or both null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AidlMsg aidlMsg = (AidlMsg) o;

        if (action != aidlMsg.action) return false;
        if (code != aidlMsg.code) return false;
        return yh != null ? yh.equals(aidlMsg.yh) : aidlMsg.yh == null;
    }

    @Override
    public int hashCode() {
        // The hash follows the same three fields as equals; for example action 1, code 2 and a
        // null yh give 31*1+2=33, then 31*33+0=1023.
        int result = action;
        result = 31 * result + code;
        result = 31 * result + (yh != null ? yh.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "";
    }

    public AidlMsg() {
    }


    protected AidlMsg(Parcel in) {
        action = in.readInt();
        code = in.readInt();
        // readString can return null when a null was written, so the "" defaults of the string
        // fields do not hold after unparceling.
        yh = in.readString();
        sourceApk = in.readString();
        sourceApkInfo = in.readString();
        hostVersionCode = in.readInt();
    }

    public static final Creator<AidlMsg> CREATOR = new Creator<AidlMsg>() {
        @Override
        public AidlMsg createFromParcel(Parcel in) {
            return new AidlMsg(in);
        }

        @Override
        public AidlMsg[] newArray(int size) {
            return new AidlMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the Parcel constructor above, or fields are
        // read into the wrong slots.
        dest.writeInt(action);
        dest.writeInt(code);
        dest.writeString(yh);
        dest.writeString(sourceApk);
        dest.writeString(sourceApkInfo);
        dest.writeInt(hostVersionCode);
    }
}
