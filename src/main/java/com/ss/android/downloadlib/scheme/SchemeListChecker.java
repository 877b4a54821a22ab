/*
 * Once started, runs a self-repeating task: it fetches the scheme list with a GET, records for
 * each scheme whether it can be opened, logs that map, and schedules the next run after the
 * interval. The started flag turns later startCheck calls into no-ops, so only one chain of tasks
 * exists.
 */
package com.ss.android.downloadlib.scheme;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.ToolUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * When the switch is on, fetches the scheme list ({"data": [scheme, ...]}) from the configured
 * domain after the delay and then every interval, and reports which schemes an installed app
 * answers (event "scheme_list_check", a map scheme -> 1/0).
 */
class SchemeListChecker {
    private boolean started;

    synchronized void startCheck() {
        startCheck(SchemeListHelper.schemeListCheckDelay());
    }

    synchronized void startCheck(long delayMs) {
        // The switch is read only here; turning it off later does not stop a chain that is already
        // running.
        if (started || !SchemeListHelper.schemeListSwitch()) {
            return;
        }
        started = true;
        schedule(delayMs);
    }

    private void schedule(long delayMs) {
        DownloadComponentManager.getInstance().submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                check();
                // Each run schedules the next one as soon as check() returns, whatever the
                // request's outcome.
                schedule(SchemeListHelper.schemeListCheckInterval());
            }
        }, delayMs);
    }

    private void check() {
        GlobalInfo.getDownloadNetworkFactory().execute("GET", SchemeListHelper.getSchemeListDomain(), null, new IHttpCallback() {
            @Override
            public void onResponse(String body) {
                DownloadEventLogger logger = GlobalInfo.getDownloadEventLogger();
                try {
                    JSONArray schemes = new JSONObject(body).optJSONArray("data");
                    JSONObject result = new JSONObject();
                    // A missing or non-array "data" leaves the map empty, and the empty map is
                    // still logged. With ["a", "b"] where only a passes isOpenUrlValid, the map is
                    // {"a":1,"b":0}, and duplicate schemes collapse into one key.
                    for (int i = 0; schemes != null && i < schemes.length(); i++) {
                        String scheme = schemes.optString(i);
                        result.put(scheme, ToolUtils.isOpenUrlValid(scheme) ? 1 : 0);
                    }
                    if (logger != null) {
                        logger.onEvent("scheme_list", "scheme_list_check", new JSONObject().put("schemes", result));
                    }
                } catch (Exception e) {
                    // A body that is not JSON ends up here, and nothing is logged.
                    GlobalInfo.getTTMonitor().monitorException(e, "SchemeListChecker");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                GlobalInfo.getTTMonitor().monitorException(throwable, "SchemeListChecker");
            }
        });
    }
}
