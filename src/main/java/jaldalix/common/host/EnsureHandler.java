/*
 * Implements the IEnsure checks by funnelling every overload into its full form and then into one
 * private report, which builds a JSON log and hands it to ApmReporter under the ensure type. Each
 * check returns its condition unchanged, so callers can use it inline in an if, and a report
 * happens only when the check fails. The Throwable made at the failing check supplies the stack
 * trace.
 */
package jaldalix.common.host;

import android.util.Log;

import com.bytedance.services.apm.api.IEnsure;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * The SDK's handler behind EnsureUtils: each failed check, and each reported exception, becomes an
 * "ensure" log for the APM agent.
 */
public class EnsureHandler implements IEnsure {
    static final String LOG_TYPE = "ensure";

    @Override
    public void reportLogException(int type, Throwable throwable, String message) {
        // The only path that passes the caller's type through; every check reports type 0.
        report(type, throwable, message, null);
    }

    @Override
    public boolean ensureFalse(boolean expression) {
        return ensureFalse(expression, null, null);
    }

    @Override
    public boolean ensureFalse(boolean expression, String msg) {
        return ensureFalse(expression, msg, null);
    }

    @Override
    public boolean ensureFalse(boolean expression, String msg, Map<String, String> extras) {
        if (expression) {
            // Created here, so the recorded stack runs through the caller's failing check.
            report(0, new Throwable("ensureFalse"), msg, extras);
        }
        return expression;
    }

    @Override
    public boolean ensureNotEmpty(Collection collection) {
        // A null collection counts as empty and is reported the same way.
        boolean notEmpty = collection != null && !collection.isEmpty();
        if (!notEmpty) {
            report(0, new Throwable("ensureNotEmpty"), null, null);
        }
        return notEmpty;
    }

    @Override
    public boolean ensureNotNull(Object object) {
        return ensureNotNull(object, null);
    }

    @Override
    public boolean ensureNotNull(Object object, String msg) {
        if (object == null) {
            report(0, new Throwable("ensureNotNull"), msg, null);
        }
        return object != null;
    }

    @Override
    public void ensureNotReachHere() {
        // Every overload without a throwable makes a fresh Throwable, so a stack trace is still
        // recorded.
        ensureNotReachHere(new Throwable("ensureNotReachHere"), null, null);
    }

    @Override
    public void ensureNotReachHere(String msg) {
        ensureNotReachHere(new Throwable("ensureNotReachHere"), msg, null);
    }

    @Override
    public void ensureNotReachHere(String msg, Map<String, String> extras) {
        ensureNotReachHere(new Throwable("ensureNotReachHere"), msg, extras);
    }

    @Override
    public void ensureNotReachHere(Throwable t) {
        ensureNotReachHere(t, null, null);
    }

    @Override
    public void ensureNotReachHere(Throwable t, String msg) {
        ensureNotReachHere(t, msg, null);
    }

    @Override
    public void ensureNotReachHere(Throwable t, String msg, Map<String, String> extras) {
        report(0, t, msg, extras);
    }

    @Override
    public boolean ensureTrue(boolean expression) {
        return ensureTrue(expression, null, null);
    }

    @Override
    public boolean ensureTrue(boolean expression, String msg) {
        return ensureTrue(expression, msg, null);
    }

    @Override
    public boolean ensureTrue(boolean expression, String msg, Map<String, String> extras) {
        if (!expression) {
            report(0, new Throwable("ensureTrue"), msg, extras);
        }
        return expression;
    }

    private static void report(int type, Throwable throwable, String message, Map<String, String> extras) {
        JSONObject log = new JSONObject();
        try {
            log.put("type", type);
            // A null message or extras makes put remove the key, so the log simply lacks that
            // field.
            log.put("message", message);
            log.put("stack", throwable == null ? null : Log.getStackTraceString(throwable));
            // new JSONObject(Map) copies the extras' entries into a nested object.
            log.put("extras", extras == null ? null : new JSONObject(extras));
        } catch (JSONException ignored) {
            // Plain strings and numbers never fail.
        }
        ApmReporter.reportLog(LOG_TYPE, log);
    }
}
