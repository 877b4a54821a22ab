package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {

    @Test
    public void endpointHostConfigAndForceUpdateSettings() throws Exception {
        // The app that the SDK's start saw.
        Context app = HostContext.getAppContext();

        ProxyEndpoint sent = new ProxyEndpoint().setHost("127.0.0.1").setPort(8888).setTlsEnabled(true)
                .setPrimaryType(EndpointType.SOCKS).setFallbackType(EndpointType.HTTP);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(sent.toString(), ProxyEndpoint.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();

        assertEquals(app.getApplicationInfo().sourceDir, HostConfig.getInstance().getSourceDir());

        // No entry and a broken entry give the defaults; a saved entry is read with its Gson names.
        assertNull(ForceUpdateSettings.load().updatePluginList);
        try {
            saveSetting(app, "{\"update_plugin_list\":");
            assertNull(ForceUpdateSettings.load().updatePluginList);
            saveSetting(app, "{\"plugin_update_hints\":\"restart\",\"update_plugin_list\":[{}]}");
            ForceUpdateSettings settings = ForceUpdateSettings.load();
            assertEquals("restart", settings.pluginUpdateHints);
            assertEquals(1, settings.updatePluginList.size());
        } finally {
            // Else every later init in this sandbox would announce a forced update.
            saveSetting(app, "{}");
        }
    }

    private static void saveSetting(Context context, String json) throws Exception {
        FunctionManager.getInstance().onResult(new JSONObject().put(ForceUpdateSettings.SETTINGS_KEY, json), false);
    }
}
