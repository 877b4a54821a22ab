/*
 * Interface only, built by the service framework as CoreDataService. It gathers the SDK's shared
 * state behind one API: the user id, extra event params added one at a time or as a map, version
 * pairs for plugin, host and each optional module, feature switches, the current game Activity and
 * the app Context.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's core data: game state, event logs, versions, feature switches and config. A Java
 * interface, since Kotlin callers read its getters as properties.
 */
public interface ICoreDataService extends IService {
    void setUserId(String userId);

    String getUserId();

    void addEventExternalParam(String key, Object value);

    void addEventExternalParams(HashMap<String, Object> externalParams);

    boolean isPluginSdk();

    boolean isDebugMode();

    void sendLog(String event, JSONObject eventParams);

    void sendLog(boolean addPrefix, String event, JSONObject eventParams);

    String getApkAttribution();

    String getPackageChannel();

    String getSessionValue();

    boolean getVideoEditSwitch();

    boolean getShareSwitch();

    boolean getAwemeAuthSwitch();

    boolean getScreenSwitch();

    Context getAppContext();

    CommonConfig getConfig();

    Map<String, Integer> getAllPluginVersion();

    /**
     * Keyed by name; each value is a Pair of a String and an Integer, the same shape as
     * getPluginVersion and getHostVersion.
     */
    Map<String, Pair<String, Integer>> getAllOptionalVersion();

    Pair<String, Integer> getPluginVersion();

    Pair<String, Integer> getHostVersion();

    Activity getGameActivity();
}
