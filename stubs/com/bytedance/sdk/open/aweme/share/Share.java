// Stand-in for the open platform's (outside share service) share request.
package com.bytedance.sdk.open.aweme.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;

import java.util.ArrayList;

public class Share {
    /** The action the outside app's share page answers to. */
    public static final String ACTION = "com.bytedance.sdk.open.action.SHARE";

    public static class Request extends BaseReq {
        /** Where in the outside app the content goes, e.g. "douyin_im". */
        public String channel;
        public String contentType;
        public String title;
        public String text;
        public String linkUrl;
        public ArrayList<String> mediaPaths;
        public Bitmap image;
        public ArrayList<String> hashTags;
        public String microAppId;
        public String state;

        public void toBundle(Bundle bundle) {
            bundle.putString("open.caller_local_entry", callerLocalEntry);
            bundle.putString("open.channel", channel);
            bundle.putString("open.content_type", contentType);
            bundle.putString("open.title", title);
            bundle.putString("open.text", text);
            bundle.putString("open.link_url", linkUrl);
            bundle.putStringArrayList("open.media_paths", mediaPaths);
            bundle.putParcelable("open.image", image);
            bundle.putStringArrayList("open.hash_tags", hashTags);
            bundle.putString("open.micro_app_id", microAppId);
            bundle.putString("open.state", state);
        }
    }
}
