/*
 * Describes one file or folder found during cleanup: its parent folder path, folder name, an
 * empty-folder flag and a classify type. These four fields travel through parse and toJson as JSON
 * keys, on top of what BaseCleanItem handles in its own parse and toJson. They also go through
 * writeToParcel and the Parcel constructor in one fixed order. When PatchProxy.proxy returns a
 * non-null result, the methods that call it use that result instead of running their own body.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanFile extends BaseCleanItem implements Parcelable {
    /**
     * Passed to PatchProxy.proxy by this class's own methods; CREATOR passes its own field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CLEAN_FILE = "clean_file";

    private String parentFolderPath;
    private String folderName;
    private boolean isEmptyFolder; // 是否是空文件夹
    /**
     * Starts as CLEAN_FILE, but parse and the Parcel constructor overwrite it with whatever their
     * source holds.
     */
    private String classifyType = CLEAN_FILE;

    @Override
    public String getClassifyType() {
        return classifyType;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isEmptyFolder() {
        return isEmptyFolder;
    }

    public void setEmptyFolder(boolean emptyFolder) {
        isEmptyFolder = emptyFolder;
    }

    public String getParentFolderPath() {
        return parentFolderPath;
    }

    public void setParentFolderPath(String parentFolderPath) {
        this.parentFolderPath = parentFolderPath;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "bdde104a15927d1f2a28fd97c0838456");
        if (proxy != null) {
            return;
        }
        super.parse(jsonObject);
        parentFolderPath = jsonObject.optString("parent_folder_path");
        folderName = jsonObject.optString("folder_name");
        // optBoolean gives false when is_empty_folder is missing.
        isEmptyFolder = jsonObject.optBoolean("is_empty_folder");
        // A JSON object without classify_type yields an empty string here, replacing the
        // CLEAN_FILE default. toJson writes getClassifyType() back, so parsing a value and then
        // calling toJson keeps that same value.
        classifyType = jsonObject.optString("classify_type");
    }

    @Override
    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "604e9f8177408b7fdc5842da6c4ce1d9");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = super.toJson();
        try {
            // putOpt skips null values, so a null path, name or classify type is left out of the
            // JSON. The boolean is always written.
            jsonObject.putOpt("parent_folder_path", parentFolderPath);
            jsonObject.putOpt("folder_name", folderName);
            jsonObject.putOpt("is_empty_folder", isEmptyFolder);
            jsonObject.putOpt("classify_type", getClassifyType());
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
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "922488a50fd0c147f3c6381e18529106") != null) {
            return;
        }
        // Write order is path, name, flag, type; the Parcel constructor reads in exactly this
        // order.
        parcel.writeString(this.parentFolderPath);
        parcel.writeString(this.folderName);
        // The flag travels as 1 or 0, and the constructor treats only 1 as true.
        parcel.writeInt(isEmptyFolder ? 1 : 0);
        parcel.writeString(this.classifyType);
    }

    public CleanFile() {
    }

    /**
     * Reads only this class's four fields, after the no-argument super().
     */
    CleanFile(Parcel in) {
        super();
        this.parentFolderPath = in.readString();
        this.folderName = in.readString();
        this.isEmptyFolder = in.readInt() == 1;
        this.classifyType = in.readString();
    }

    /**
     * Rebuilds CleanFile instances from a parcel through the package-private Parcel constructor.
     */
    public static final Creator<CleanFile> CREATOR = new Creator<CleanFile>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CleanFile createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, "33f3c29e201612f53755bb6d45210ac4");
            return proxy != null ? (CleanFile) proxy.result : new CleanFile(source);
        }

        @Override
        public CleanFile[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "7d56ee347e157eeaf6808b8d9ff7ea26");
            return proxy != null ? (CleanFile[]) proxy.result : new CleanFile[size];
        }
    };

}
