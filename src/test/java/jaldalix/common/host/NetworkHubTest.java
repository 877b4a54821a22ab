/*
 * Checks that NetworkHub scales its connect and IO timeouts with the mobile network type that the
 * shadow ConnectivityManager reports, and that turning adaptive timeouts off gives the base value.
 * Timeouts are read on each call, so changing the active network between calls is enough. The
 * finally block restores both the network and the adaptive flag, since both outlive this test.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkHubTest {

    @Test
    public void timeoutsFollowTheNetworkQuality() {
        // The network of the app that the SDK's start saw; later tests get it back as it was.
        ConnectivityManager manager = (ConnectivityManager) HostContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        try {
            network.setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_EDGE));
            // EDGE, a 2G type, gives 45000 ms; UMTS (3G) gives 30000 and LTE 15000 below.
            assertEquals(45000, NetworkHub.getConnectTimeout());
            network.setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_UMTS));
            assertEquals(30000, NetworkHub.getIoTimeout());
            network.setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_LTE));
            assertEquals(15000, NetworkHub.getConnectTimeout());

            network.setActiveNetworkInfo(mobile(TelephonyManager.NETWORK_TYPE_EDGE));
            NetworkHub.setAdaptiveTimeoutEnabled(false);
            // With adaptive timeouts off, even EDGE gets 15000, the same as LTE.
            assertEquals(15000, NetworkHub.getIoTimeout());
        } finally {
            NetworkHub.setAdaptiveTimeoutEnabled(true);
            network.setActiveNetworkInfo(before);
        }
    }

    private static NetworkInfo mobile(int subtype) {
        // A connected mobile NetworkInfo with the given subtype; true is the isAvailable flag.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                subtype, true, NetworkInfo.State.CONNECTED);
    }
}
