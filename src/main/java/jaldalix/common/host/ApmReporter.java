/*
 * Forwards monitoring calls for status, duration, rate, events and logs to one static IApmAgent
 * that is set through setAgent. Each report method reads that shared agent. With no agent set, the
 * call is dropped, or it throws when strict mode is on, so an agent must be set before reporting
 * in strict mode. reportEvent and reportLog first pass their arguments to PatchProxy and return
 * early when it yields a non-null result.
 */
package jaldalix.common.host;

import com.bytedance.services.apm.api.IApmAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ApmReporter {

    /**
     * Protected so only subclasses can create instances, though every member used here is static.
     */
    protected ApmReporter() {
    }

    /**
     * Shared by all report methods and null until setAgent supplies one; hasAgent reports whether
     * it is set.
     */
    protected static IApmAgent agent;

    /**
     * Declared volatile so a value written by setStrictMode on one thread is seen by report calls
     * on other threads.
     */
    protected static volatile boolean strictMode;

    /**
     * Passed to PatchProxy.proxy by reportEvent and reportLog, and null unless assigned from
     * outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setAgent(IApmAgent agent) {
        ApmReporter.agent = agent;
    }

    @Deprecated
    public static void reportStatusAndDuration(String serviceName, int duration, JSONObject category,
                                               JSONObject extra) {
        // With no agent the call does nothing, unless strict mode is on, in which case it fails
        // with a RuntimeException.
        if (agent == null) {
            if (strictMode) {
                throw new RuntimeException("implement IApmAgent and set sInstance first");
            }
        } else {
            agent.monitorStatusAndDuration(serviceName, duration, category, extra);
        }
    }

    @Deprecated
    public static void reportDuration(String serviceName, JSONObject category, JSONObject metric) {
        if (agent == null) {
            if (strictMode) {
                throw new RuntimeException("implement IApmAgent and set sInstance first");
            }
        } else {
            agent.monitorDuration(serviceName, category, metric);
        }
    }

    @Deprecated
    public static void reportStatusRate(String event, int status, JSONObject category) {
        if (agent == null) {
            if (strictMode) {
                throw new RuntimeException("implement IApmAgent and set sInstance first");
            }
        } else {
            agent.monitorStatusRate(event, status, category);
        }
    }


    public static void reportEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        // Robust hotfix hook: a patched implementation replaces this method
        if (PatchProxy.proxy(new Object[]{event, category, metric, extra}, null, changeQuickRedirect, true,
                "f9145941e7f8b73d9c22aad1b6a2ce6d") != null) {
            // A non-null proxy result means the patched code handled the call, so the agent is not
            // invoked.
            return;
        }
        // Same null-agent handling as the other report methods, applied after the patch check.
        if (agent == null) {
            if (strictMode) {
                throw new RuntimeException("implement IApmAgent and set sInstance first");
            }
        } else {
            agent.monitorEvent(event, category, metric, extra);
        }
    }

    /**
     * Turn on strict mode, an exception will be thrown if no agent has been set
     *
     * @param enable TRUE if turn on strict mode
     */
    public static void setStrictMode(boolean enable) {
        strictMode = enable;
    }

    public static void reportLog(String tag, JSONObject jsonObject) {
        // Robust hotfix hook: a patched implementation replaces this method
        if (PatchProxy.proxy(new Object[]{tag, jsonObject}, null, changeQuickRedirect, true,
                "01557d0cafb40d03618e482fd2200ee0") != null) {
            return;
        }
        // Reached only when no patch handled the call; a missing agent then throws in strict mode
        // and is ignored otherwise.
        if (agent == null) {
            if (strictMode) {
                throw new RuntimeException("implement IApmAgent and set sInstance first");
            }
        } else {
            agent.monitorLog(tag, jsonObject);
        }
    }

    public static boolean hasAgent() {
        return agent != null;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }
}
