/*
 * Maps the active network to a NetworkQuality. It takes the app context from HostContext, asks
 * NetworkUtils for the active network, and grades a connected link by its transport type and, for
 * mobile, by the radio technology reported as its subtype. Every failure path, from a missing
 * context to an unlisted subtype, ends in UNKNOWN rather than an error.
 */
package jaldalix.common.host;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Rates the current network by its kind, for NetworkHub's adaptive timeouts.
 */
public class NetworkMonitor {
    /**
     * Eagerly built and stateless, so every call reads the network afresh.
     */
    private static final NetworkMonitor sInstance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    /**
     * Wi-Fi and other non-mobile links are GOOD; mobile goes by generation (2G POOR, 3G MODERATE,
     * 4G GOOD, 5G EXCELLENT). No network, or no app context yet, is UNKNOWN.
     */
    public NetworkQuality getCurrentQuality() {
        Context context = HostContext.getAppContext();
        NetworkInfo info = context == null ? null : NetworkUtils.activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkQuality.UNKNOWN;
        }
        // Wi-Fi, Ethernet and any other non-mobile type all count as GOOD without further checks.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkQuality.GOOD;
        }
        // For example, an LTE subtype gives GOOD and NR gives EXCELLENT, while any subtype not
        // listed, including NETWORK_TYPE_UNKNOWN, falls to UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkQuality.POOR;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkQuality.MODERATE;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkQuality.GOOD;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkQuality.EXCELLENT;
            default:
                return NetworkQuality.UNKNOWN;
        }
    }
}
