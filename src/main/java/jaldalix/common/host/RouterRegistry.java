/*
 * Keeps a static map from URL prefix to router that any thread may change through register and
 * unregister; the map is a ConcurrentHashMap.
 */
package jaldalix.common.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The routers that answer requests in place of the network, each for the URLs that start with its
 * prefix. RequestRouter looks them up; a RequestRouter must not be registered here itself, since
 * it would ask itself again.
 */
public class RouterRegistry {
    private static final Map<String, Router> sRouters = new ConcurrentHashMap<>();

    public static void register(String urlPrefix, Router router) {
        // Registering the same prefix again replaces the earlier router.
        sRouters.put(urlPrefix, router);
    }

    public static void unregister(String urlPrefix) {
        sRouters.remove(urlPrefix);
    }

    /** The router of the longest prefix the URL starts with, or null. */
    public static Router findRouter(String url) {
        String best = null;
        for (String prefix : sRouters.keySet()) {
            if (url.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : sRouters.get(best);
    }
}
