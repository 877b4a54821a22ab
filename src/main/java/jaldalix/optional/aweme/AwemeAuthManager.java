/*
 * Holds one shared instance that starts authorisation through the open platform's API and parks
 * the game's callback in a volatile field. DouYinEntryActivity can fetch that callback with
 * getAuthCallback once the answer comes back. authorize names that activity as the local entry, so
 * the answer is routed there.
 */
package jaldalix.optional.aweme;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.impl.activity.DouYinEntryActivity;

/**
 * Sends the game's authorisation requests to the open platform and keeps the game's callback
 * until the answer reaches DouYinEntryActivity.
 */
public class AwemeAuthManager {
    private static final AwemeAuthManager INSTANCE = new AwemeAuthManager();

    private volatile AwemeAuthCallback authCallback;

    public static AwemeAuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs at "prepare". The open platform needs no set-up here: the code names no client key or
     * other setting for it, so authorize depends on nothing done here and works before "prepare".
     */
    public void init() {
    }

    /**
     * A newer request replaces the callback of an older one that has not been answered.
     */
    public boolean authorize(Activity activity, String scope, AwemeAuthCallback callback) {
        // Stored before sending, so the answer cannot arrive ahead of its callback.
        authCallback = callback;
        Authorization.Request request = new Authorization.Request();
        request.scope = scope;
        // The platform returns the answer to this activity by class name; renaming or moving it
        // breaks the hand-back.
        request.callerLocalEntry = DouYinEntryActivity.class.getName();
        return DouYinOpenApiFactory.create(activity).authorize(request);
    }

    public AwemeAuthCallback getAuthCallback() {
        return authCallback;
    }
}
