/*
 * Runs the SDK start the way a game would and prints every answer, so a reader sees what a fresh
 * start yields. The activity and user id are handed over first, then init runs with a callback
 * that only prints. After that come the SDK's getters and the optional service lookups. The single
 * assertion is that init leaves the SDK initialised, so the test passes whichever callback init
 * calls.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService;
import com.bytedance.ttgame.tob.optional.share.api.IShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The game's part of the SDK's start, as a game would do it: Android has created GBApplication from
 * the manifest; a game Activity hands itself and the user to the SDK, initialises it and asks for
 * what the SDK offers. Run alone it prints each result (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {
    @Test
    public void gameStartsTheSdk() {
        // setup takes the Activity through create, start and resume, so it stands in for a shown
        // game screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.setGameActivity(game);
        GBCommonSDK.setUserId("player-1");
        // onFailed is printed like onSuccess; the test does not fail on it.
        GBCommonSDK.init(game, new InitCallback() {
            @Override
            public void onSuccess() {
                System.out.println("init: onSuccess");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                System.out.println("init: onFailed " + errorCode + " " + errorMessage);
            }
        });
        System.out.println("isInited: " + GBCommonSDK.isInited());
        // Quoted so that an empty channel or attribution shows as "" rather than a blank.
        System.out.println("getPackageChannel: \"" + GBCommonSDK.getPackageChannel() + "\"");
        System.out.println("getApkAttribution: \"" + GBCommonSDK.getApkAttribution() + "\"");
        System.out.println("getEventReporter: " + GBCommonSDK.getEventReporter());
        // Each optional service prints as its object, or as null when getService gives none for
        // that interface.
        System.out.println("getService(IAwemeService): " + GBCommonSDK.getService(IAwemeService.class));
        System.out.println("getService(IAnchorService): " + GBCommonSDK.getService(IAnchorService.class));
        System.out.println("getService(IShareService): " + GBCommonSDK.getService(IShareService.class));
        System.out.println("getService(IScreenRecordService): " + GBCommonSDK.getService(IScreenRecordService.class));
        assertTrue(GBCommonSDK.isInited());
    }
}
