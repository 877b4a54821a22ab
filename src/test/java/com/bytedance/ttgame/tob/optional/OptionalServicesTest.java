/*
 * Checks the optional services a game fetches through GBCommonSDK.getService once the start has
 * run "prepare": authorisation, anchor info, sharing, and the version check each module passes.
 * Each test works on a plain Robolectric activity standing in for the game. Requests the services
 * start are read back from that activity's shadow and, where an answer is needed, fed to the entry
 * activity as if the outside app had replied. Results reach the test through callbacks that write
 * into arrays, and authorisation results are also checked against the last event the library
 * logged.
 */
package com.bytedance.ttgame.tob.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService;
import com.bytedance.ttgame.tob.optional.anchor.api.callback.DYAnchorCallBack;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.aweme.impl.activity.DouYinEntryActivity;
import com.bytedance.ttgame.tob.optional.share.api.IShareService;
import com.bytedance.ttgame.tob.optional.share.api.TTShareContentType;
import com.bytedance.ttgame.tob.optional.share.api.TTShareItemType;
import com.bytedance.ttgame.tob.optional.share.api.TTShareModel;
import com.bytedance.ttgame.tob.optional.share.api.TTShareResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jaldalix.common.host.FieldAccessor;
import jaldalix.common.host.ServiceManager;

/**
 * The game-facing optional services after the start's "prepare" (GBApplication from the manifest),
 * as the game gets them from GBCommonSDK.getService.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalServicesTest {
    private Activity game;
    /**
     * One-slot holder so the authorisation callback lambdas can store their result; a lambda
     * cannot assign a local variable, but it can write into an array.
     */
    private final AuthResponse[] auth = new AuthResponse[1];

    /**
     * Generic lookup used by every test, so each call returns the service registered for that API
     * interface.
     */
    private static <T extends IService> T service(Class<T> api) {
        return GBCommonSDK.getService(api);
    }

    @Before
    public void setUp() {
        // A fresh activity for each test, driven through setup() so it is resumed and can start
        // activities whose intents the shadow records.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The answer reaches DouYinEntryActivity, which hands it on, reports it and finishes. */
    private DouYinEntryActivity answer(Intent intent) {
        // create() is enough because the activity handles its intent and finishes during onCreate;
        // the assertion fails if any answer, including an empty one, leaves it open.
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, intent).create().get();
        assertTrue(entry.isFinishing());
        return entry;
    }

    private static String lastAuthReport() {
        // Walks the logged events newest first, so when a test produces several authorisation
        // reports the latest result wins; it returns null if no such event exists.
        List<AppLog.Pair> events = AppLog.getEvents();
        Collections.reverse(events);
        for (AppLog.Pair e : events) {
            if (e.name.equals("osdk_aweme_auth_result")) {
                return e.params.optString("result");
            }
        }
        return null;
    }

    @Test
    public void authorisationSucceeds() {
        IAwemeService aweme = service(IAwemeService.class);
        // A return of 0 means the request was accepted, and it leaves a started activity on the
        // game's shadow.
        assertEquals(0, aweme.authorize(game, "user_info,video.list", r -> auth[0] = r));
        // The request the game just sent is handed straight to the entry activity as its answer,
        // which drives the callback with errorCode 0.
        answer(shadowOf(game).getNextStartedActivity());
        assertEquals(0, auth[0].errorCode);
        assertEquals("success", lastAuthReport());
    }

    @Test
    public void authorisationCancelledByTheUser() {
        service(IAwemeService.class).authorize(game, "user_info", r -> auth[0] = r);
        // The started request is only drained here; the answer below is built by hand instead.
        assertNotNull(shadowOf(game).getNextStartedActivity());
        // The user turns the request down in the outside app, which answers so.
        Authorization.Response cancelled = new Authorization.Response();
        cancelled.errorCode = -2;
        Bundle extras = new Bundle();
        // toBundle writes the response into the extras the entry activity reads, so a -2 code
        // reaches the callback unchanged and is logged as "cancel" with no auth code.
        cancelled.toBundle(extras);
        answer(new Intent(game, DouYinEntryActivity.class).putExtras(extras));
        assertEquals(-2, auth[0].errorCode);
        assertNull(auth[0].authCode);
        assertEquals("cancel", lastAuthReport());
        // An intent with no answer only closes the page.
        answer(new Intent(game, DouYinEntryActivity.class));
    }

    @Test
    public void anchorInfoWithGoodAndBadExtraData() throws Exception {
        IAnchorService anchor = service(IAnchorService.class);
        // The anchor service needs initAnchor before getAnchorInfo; the id given here comes back
        // as "app_id" in the info.
        anchor.initAnchor(game, "1128");
        Object[] got = new Object[2];
        DYAnchorCallBack callback = (code, message) -> {
            got[0] = code;
            got[1] = message;
        };
        // A non-empty extra object gives CODE_OK, and the message is a JSON string that carries
        // the extra back in serialised form, for example {"level":3}.
        anchor.getAnchorInfo(new JSONObject().put("level", 3), callback);
        assertEquals(DYAnchorCallBack.CODE_OK, got[0]);
        JSONObject info = new JSONObject((String) got[1]);
        assertEquals("1128", info.getString("app_id"));
        assertEquals(anchor.getAnchorType(), info.getInt("anchor_type"));
        assertEquals("{\"level\":3}", info.getString("extra"));
        // An empty extra object is refused with CODE_ERROR_EXTRA_DATE, and the callback overwrites
        // the earlier result.
        anchor.getAnchorInfo(new JSONObject(), callback);
        assertEquals(DYAnchorCallBack.CODE_ERROR_EXTRA_DATE, got[0]);
    }

    @Test
    public void shareSucceedsAndAnInvalidModelIsRefused() throws Exception {
        IShareService share = service(IShareService.class);
        TTShareResult[] got = new TTShareResult[1];
        TTShareModel.Builder video = new TTShareModel.Builder().setShareType(TTShareItemType.DY_IM)
                .setShareContentType(TTShareContentType.VIDEO).setEventCallBack(r -> got[0] = r);
        // No video in a video share.
        assertEquals(2, share.share(game, video.build()));
        // The refusal comes back both as the return value 2 and through the event callback, and
        // nothing is started.
        assertEquals(TTShareResult.DY_SHARE_ERROR_CODE_INVALID_PARAMS, got[0].subErrorCode);
        assertNull(shadowOf(game).getNextStartedActivity());

        // Once the video list holds one path, share returns 0, reports success and starts the
        // share intent carrying the path list and the channel string.
        assertEquals(0, share.share(game, video.setVideoList(new ArrayList<>(List.of("/sdcard/clip.mp4"))).build()));
        assertEquals(TTShareResult.DY_SHARE_SUCCESS, got[0].errorCode);
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Share.ACTION, sent.getAction());
        assertEquals(List.of("/sdcard/clip.mp4"), sent.getStringArrayListExtra("open.media_paths"));
        assertEquals("douyin_im", sent.getStringExtra("open.channel"));
    }

    /** "prepare" has built the optional services and their version check passed. */
    @Test
    public void optionalModulesArePrepared() throws Exception {
        // Runs whatever the start posted to the main looper, so the prepare work has finished
        // before versions are read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Pair<String, Integer>> versions =
                ServiceManager.getService(ICoreDataService.class).getAllOptionalVersion();
        for (String module : new String[]{"anchor", "aweme", "share"}) {
            // The test expects 20600 as the second element of each module's version pair.
            assertEquals(Integer.valueOf(20600), versions.get(module).second);
        }
        // The start told each of them "prepare", which runs the host-version check.
        Field dispatched = AbsLifecycleService.class.getDeclaredField("mDispatchedLifecycle");
        // mDispatchedLifecycle is private, so reflection is the only way to see which lifecycle
        // steps each service received.
        dispatched.setAccessible(true);
        for (Class<? extends IService> api : Arrays.asList(IAnchorService.class, IAwemeService.class, IShareService.class)) {
            assertTrue(((List<?>) dispatched.get(GBCommonSDK.getService(api))).contains(AbsLifecycleService.LIFECYCLE_PREPARE));
        }
        // A host newer than a module's minimum passes the check: no crash is posted.
        Object startVersion = FieldAccessor.readField(CommonCoreData.getInstance(), "hostVersion");
        // hostVersion is swapped for a newer pair just for this call, and onPrepare runs the check
        // again against it; if the check posted a crash, the idle below would raise it and fail
        // the test.
        FieldAccessor.writeField(CommonCoreData.getInstance(), "hostVersion", new Pair<>("2.0.7.0", 20700));
        try {
            ((AbsLifecycleService) service(IShareService.class)).onPrepare(game);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so later tests see the start's host version even when this check
            // fails.
            FieldAccessor.writeField(CommonCoreData.getInstance(), "hostVersion", startVersion);
        }
    }
}
