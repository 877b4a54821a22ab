/*
 * Mutable record of one download, shared by the engine, its task and the listeners. url, savePath
 * and id are fixed at construction, while status, bytes and segments change as the task runs.
 * toJson and fromJson turn it into a store entry and back. The id is recomputed on load rather
 * than stored, so a restored info keeps the id it had.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One download as the engine stores it: what is fetched to where, its status and its bytes. The id
 * is derived from the URL and the save path, so one URL saved to one place is one download.
 */
public class DownloadInfo {
    /**
     * Never stored; fromJson rebuilds it from url and save_path.
     */
    private final int id;
    private final String url;
    private final String savePath;
    private String name;
    private String mimeType;
    private String packageName;
    private String extra;
    private String md5;
    private JSONObject headers;
    private JSONObject downloadSettings;
    /**
     * volatile, so a status or byte count written on a download thread is seen by readers on other
     * threads, such as the main thread in dispatch.
     */
    private volatile int status = DownloadStatus.IDLE;
    private volatile long curBytes;
    private long totalBytes;
    private long downloadTime;
    private boolean autoResumed;
    private boolean showNotificationForNetworkResumed;
    private boolean showNotification;
    /**
     * A synchronized list: single calls are thread-safe, but iteration must hold its lock, as
     * toJson does.
     */
    private final List<Segment> segments = Collections.synchronizedList(new ArrayList<Segment>());
    /**
     * Not written by toJson, so a restored info has no exception even when its status is FAILED.
     */
    private transient BaseException failedException;

    public DownloadInfo(String url, String name, String savePath) {
        this.url = url;
        this.name = name;
        this.savePath = savePath;
        this.id = generateId(url, savePath);
    }

    /**
     * For example, url "a" and savePath "b" hash the string "a|b"; a null url becomes the text
     * null within that string.
     */
    public static int generateId(String url, String savePath) {
        return (url + "|" + savePath).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Joins savePath and name through File; this is the file the download writes and the path that
     * cancel and clearAll delete.
     */
    public String getTargetFilePath() {
        return new File(savePath, name).getAbsolutePath();
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** JSON text the caller attaches (the library keeps its model id under "extra"). */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Copied into a JSONObject so it is stored with the rest; null clears the headers.
        this.headers = headers == null ? null : new JSONObject(headers);
    }

    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    public void setDownloadSettings(JSONObject downloadSettings) {
        this.downloadSettings = downloadSettings;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /** 0..100; 0 while the length is unknown. */
    public int getDownloadProcess() {
        // For example, 512 of 2048 bytes gives 512*100/2048 = 25. Integer division rounds down,
        // and min caps the result at 100 when curBytes exceeds totalBytes.
        return totalBytes <= 0 ? 0 : (int) Math.min(100, curBytes * 100 / totalBytes);
    }

    /** Milliseconds spent downloading, over all runs. */
    public long getDownloadTime() {
        return downloadTime;
    }

    public void addDownloadTime(long ms) {
        // Adds to the total rather than setting it, so the time from several runs accumulates and
        // is stored.
        downloadTime += ms;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public boolean isShowNotificationForNetworkResumed() {
        return showNotificationForNetworkResumed;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray segmentArray = new JSONArray();
        // Holds the list's lock while iterating, since another thread may add segments in the
        // meantime.
        synchronized (segments) {
            for (Segment segment : segments) {
                segmentArray.put(segment.toJson());
            }
        }
        // putOpt leaves out null fields, which fromJson reads back as null;
        // showNotificationForNetworkResumed and failedException are not written.
        return new JSONObject().put("url", url).put("save_path", savePath).putOpt("name", name)
                .putOpt("mime_type", mimeType).putOpt("package_name", packageName).putOpt("extra", extra)
                .putOpt("md5", md5).putOpt("headers", headers).putOpt("download_settings", downloadSettings)
                .put("status", status).put("cur_bytes", curBytes).put("total_bytes", totalBytes)
                .put("download_time", downloadTime).put("auto_resumed", autoResumed)
                .put("show_notification", showNotification).put("segments", segmentArray);
    }

    public static DownloadInfo fromJson(JSONObject json) {
        // Built through the constructor, so the id is derived again from the same url and
        // save_path; an absent url or save_path reads as an empty string.
        DownloadInfo info = new DownloadInfo(json.optString("url"), json.optString("name", null), json.optString("save_path"));
        info.mimeType = json.optString("mime_type", null);
        info.packageName = json.optString("package_name", null);
        info.extra = json.optString("extra", null);
        info.md5 = json.optString("md5", null);
        info.headers = json.optJSONObject("headers");
        info.downloadSettings = json.optJSONObject("download_settings");
        // A missing number reads as 0 and a missing boolean as false; status 0 is IDLE.
        info.status = json.optInt("status");
        info.curBytes = json.optLong("cur_bytes");
        info.totalBytes = json.optLong("total_bytes");
        info.downloadTime = json.optLong("download_time");
        info.autoResumed = json.optBoolean("auto_resumed");
        info.showNotification = json.optBoolean("show_notification");
        JSONArray segmentArray = json.optJSONArray("segments");
        // A missing segments array leaves the list empty.
        for (int i = 0; segmentArray != null && i < segmentArray.length(); i++) {
            info.segments.add(Segment.fromJson(segmentArray.optJSONObject(i)));
        }
        return info;
    }
}
