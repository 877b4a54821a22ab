/*
 * Checks that ForceUpdateSettings.load reads the JSON entry stored through
 * FunctionManager.onResult, and falls back to defaults when the entry is missing or cannot be
 * parsed. The setting is shared by the whole sandbox, so the test writes an empty object back at
 * the end.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {

    @Test
    public void forceUpdateSettingsFromTheHost() throws Exception {
        // No entry and a broken entry give the defaults; a saved entry is read with its Gson names.
        assertNull(ForceUpdateSettings.load().updatePluginList);
        try {
            // Truncated JSON: load must not throw here and must return the defaults.
            saveSetting("{\"update_plugin_list\":");
            assertNull(ForceUpdateSettings.load().updatePluginList);
            saveSetting("{\"plugin_update_hints\":\"restart\",\"update_plugin_list\":[{}]}");
            ForceUpdateSettings settings = ForceUpdateSettings.load();
            assertEquals("restart", settings.pluginUpdateHints);
            assertEquals(1, settings.updatePluginList.size());
        } finally {
            // Else every later init in this sandbox would announce a forced update.
            saveSetting("{}");
        }
    }

    private static void saveSetting(String json) throws Exception {
        // The setting is a JSON string stored as the value under SETTINGS_KEY, not a nested
        // object.
        FunctionManager.getInstance().onResult(new JSONObject().put(ForceUpdateSettings.SETTINGS_KEY, json), false);
    }
}
