/*
 * Keeps one verifier per app id, made on first request, each with a set of turned-off event names;
 * the static map locks on the class and each set on its own verifier.
 */
package jaldalix.common.host;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which events of an app are still being verified: each one is, until it is turned off.
 */
public class EventVerifier {
    private static final Map<Integer, EventVerifier> sVerifiers = new HashMap<>();
    private final Set<String> disabledEvents = new HashSet<>();

    public static synchronized EventVerifier getInstance(int appId) {
        EventVerifier verifier = sVerifiers.get(appId);
        if (verifier == null) {
            verifier = new EventVerifier();
            sVerifiers.put(appId, verifier);
        }
        return verifier;
    }

    public synchronized void setRangersEventVerifyEnable(boolean enable, String eventName) {
        if (enable) {
            // Turning an event on only removes it from the off set, so unknown names count as on
            // and repeated calls change nothing.
            disabledEvents.remove(eventName);
        } else {
            disabledEvents.add(eventName);
        }
    }

    public synchronized boolean isRangersEventVerifyEnable(String eventName) {
        return !disabledEvents.contains(eventName);
    }
}
