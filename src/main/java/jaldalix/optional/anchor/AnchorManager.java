/*
 * Keeps one shared instance that holds the app id and application context given to init, and turns
 * the game's event data into anchor-info JSON handed back through a callback. getAnchorInfo
 * refuses until init has set the app id, then fills type, title and icon URL from the three
 * getters. The title reads the app label through the stored context, so it stays empty before
 * init.
 */
package jaldalix.optional.anchor;

import android.content.Context;

import com.bytedance.ttgame.tob.optional.anchor.api.callback.DYAnchorCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's anchor (the link to the game shown on a shared video): the app id and context it is
 * made for, and the anchor info built from the game's event data.
 */
public class AnchorManager {
    /** The code names no anchor type, so none is set. */
    private static final int ANCHOR_TYPE_NONE = 0;

    private static final AnchorManager INSTANCE = new AnchorManager();

    private volatile String appId;
    /**
     * Application context, so holding it for the process's life keeps no activity alive.
     */
    private volatile Context context;

    public static AnchorManager getInstance() {
        return INSTANCE;
    }

    public void init(String sdkAppId, Context context) {
        this.context = context.getApplicationContext();
        this.appId = sdkAppId;
    }

    /**
     * Answers CODE_OK with the anchor info as JSON text, the event data under "extra"; or
     * CODE_ERROR_EXTRA_DATE when there is no event data or no anchor yet (initAnchor not called).
     */
    public void getAnchorInfo(JSONObject eventsData, AnchorInfoCallback callback) {
        // Both checks answer the same code; only the message tells the caller whether init or the
        // data was missing.
        if (appId == null) {
            callback.onDone(DYAnchorCallBack.CODE_ERROR_EXTRA_DATE, "anchor is not initialised");
            return;
        }
        if (eventsData == null || eventsData.length() == 0) {
            callback.onDone(DYAnchorCallBack.CODE_ERROR_EXTRA_DATE, "extra data is empty");
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("app_id", appId);
            info.put("anchor_type", getAnchorType());
            info.put("anchor_title", getAnchorTitle());
            info.put("anchor_icon_url", getAnchorIconUrl());
            // The event data goes in as a string, so extra holds JSON text inside the JSON, e.g.
            // "{\"k\":1}" rather than a nested object.
            info.put("extra", eventsData.toString());
        } catch (JSONException ignored) {
            // Non-null keys and plain values never fail.
        }
        callback.onDone(DYAnchorCallBack.CODE_OK, info.toString());
    }

    /**
     * The code names no source for the icon; the app's icon has no URL, so there is none.
     */
    public String getAnchorIconUrl() {
        return "";
    }

    /**
     * The game's own name, its app label: the code names no other source for the title.
     */
    public String getAnchorTitle() {
        Context ctx = context;
        return ctx == null ? "" : String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }

    public int getAnchorType() {
        return ANCHOR_TYPE_NONE;
    }
}
