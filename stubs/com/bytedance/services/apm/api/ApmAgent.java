// Stand-in for the APM SDK's agent (performance monitoring, served by no registry): keeps each
// report in memory, in order, and writes it to the Android log, where the real agent uploads it.
package com.bytedance.services.apm.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ApmAgent implements IApmAgent {
    private static final String TAG = "ApmAgent";
    private final List<JSONObject> reports = new ArrayList<>();

    @Override
    public void monitorStatusAndDuration(String serviceName, int duration, JSONObject category, JSONObject extra) {
        record("status_duration", serviceName, "duration", duration, category, extra);
    }

    @Override
    public void monitorDuration(String serviceName, JSONObject category, JSONObject metric) {
        record("duration", serviceName, "metric", metric, category, null);
    }

    @Override
    public void monitorStatusRate(String event, int status, JSONObject category) {
        record("status_rate", event, "status", status, category, null);
    }

    @Override
    public void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event", event, "metric", metric, category, extra);
    }

    @Override
    public void monitorLog(String tag, JSONObject log) {
        record("log", tag, "log", log, null, null);
    }

    /** The reports so far, oldest first. */
    public synchronized List<JSONObject> getReports() {
        return new ArrayList<>(reports);
    }

    private synchronized void record(String kind, String name, String valueKey, Object value, JSONObject category, JSONObject extra) {
        JSONObject report = new JSONObject();
        try {
            report.put("kind", kind).put("name", name).put(valueKey, value).put("category", category).put("extra", extra);
        } catch (JSONException ignored) {
            // Plain values never fail.
        }
        reports.add(report);
        Log.i(TAG, report.toString());
    }
}
