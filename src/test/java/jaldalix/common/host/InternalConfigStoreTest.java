/*
 * Checks that InternalConfigStore.update asks each ConfigRequester for configs and saves them
 * under the remote repo. Each fetch replaces the whole remote set, while other repos are left
 * alone. Listeners keyed by config name fire when a fetch delivers that key, and a listener added
 * after a fetch fires at once. Passing Runnable::run as the executor makes update synchronous, so
 * the asserts can follow each call directly.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InternalConfigStoreTest {
    /**
     * The repo that fetched remote configs are stored under; reads through it see only the latest
     * fetch.
     */
    private static final String REMOTE = "_gsdk_remote_config_repo";

    private static ConfigResponse ok(Map<String, Object> configs) {
        return new ConfigResponse() {
            public boolean isSuccess() { return true; }
            public String message() { return "ok"; }
            public Map<String, Object> configs() { return configs; }
        };
    }

    @Test
    public void updateStoresFetchedConfigsDropsOfflineOnesAndTellsListeners() {
        List<Map<String, Object>> fetches = new ArrayList<>(List.of(Map.of("a", "1", "b", "2"), Map.of("a", "3")));
        // Each call takes the next queued map, so the first update sees a and b and the second
        // sees only a.
        ConfigRequester requester = () -> ok(fetches.remove(0));
        InternalConfigStore store = new InternalConfigStore(RuntimeEnvironment.getApplication(),
                new ConfigStoreOptions(Runnable::run, null, new ConfigStorage(), null, null, List.of(requester)));
        List<String> ready = new ArrayList<>();
        store.addRemoteConfigListener("a", () -> ready.add("a"));
        // A local value written before any fetch, to show that update leaves other repos
        // untouched.
        store.putInt("local", "n", 7);

        store.update();
        // Only a has a listener so far, so only a is reported.
        assertEquals(List.of("a"), ready);
        assertEquals("2", store.getString(REMOTE, "b", null));

        store.update();
        assertEquals("3", store.getString(REMOTE, "a", null));
        // b came in the first fetch but not the second, so it is removed rather than kept stale.
        assertNull(store.getString(REMOTE, "b", null));
        assertFalse(store.contains(REMOTE, "b"));
        assertEquals(7, store.getInt("local", "n", 0));
        // Once configs have been fetched, a new listener is told at once.
        store.addRemoteConfigListener("b", () -> ready.add("b"));
        assertTrue(ready.contains("b"));
    }
}
