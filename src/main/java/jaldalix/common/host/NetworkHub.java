/*
 * Serves as a static hub through which networking code reaches pluggable services: cookie store
 * and provider, user-agent provider, URL whitelist, host filter, HTTP DNS, reporters and a
 * security-factor provider. Each setter replaces a static field. Each forwarding method copies
 * that field into a local and calls it when set; otherwise it returns the input unchanged, returns
 * null or does nothing. getCookieManager holds callers until setCookieInitialized signals the
 * cookie latch or ten seconds pass. The timeout getters scale with the quality that NetworkMonitor
 * reports.
 */
package jaldalix.common.host;

import android.util.Pair;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.InetAddress;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkHub {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CookieProvider cookieProvider;
    private static CookieStore cookieStore;
    private static UserAgentProvider userAgentProvider;
    private static UrlWhitelist urlWhitelist;
    private static HostFilter hostFilter;
    private static NetworkDelegate networkDelegate;
    /**
     * Kept in insertion order: add keeps duplicates and remove drops only the first match.
     * getCommonParamsListeners returns this list itself, not a copy.
     */
    private static List<CommonParamsListener> commonParamsListeners = new LinkedList<>();
    private static ReportHandler reportHandler;
    private static EventReporter eventReporter;
    private static ReportSwitch reportSwitch;
    private static HttpDnsService httpDnsService;
    /**
     * Defaults to true. When false, both timeout getters return their fixed base values.
     */
    private static boolean adaptiveTimeoutEnabled = true;
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int IO_TIMEOUT = 15000;
    public static final String REMOTE_ADDR_HEADER = "x-net-info.remoteaddr";
    /**
     * Null until setUserAgent is called, after which it holds the value with its characters
     * already replaced.
     */
    private static String userAgent = null;
    /**
     * True once cookies are signalled ready, or once getCookieManager has finished waiting. While
     * it is false, getCookieManager waits on cookieInitLatch.
     */
    private static volatile AtomicBoolean cookieInitialized = new AtomicBoolean(false);
    private static final Object initLock = new Object();
    /**
     * Starts with a count of 1, and counting it down releases any getCookieManager caller waiting
     * on it. setCookieInitialized(false) swaps in a fresh latch, so the next wait blocks again.
     */
    private static CountDownLatch cookieInitLatch = new CountDownLatch(1);
    /**
     * -1 until setNetworkStatus is called. isNetworkConnected treats only 0 as disconnected, so
     * the initial -1 counts as connected.
     */
    private static volatile int networkStatus = -1;
    private static SecurityFactorProvider securityFactorProvider;

    public NetworkHub() {
    }

    public static void setAdaptiveTimeoutEnabled(boolean enabled) {
        adaptiveTimeoutEnabled = enabled;
    }

    public static void setCookieInitialized(boolean initialized) {
        if (PatchProxy.proxy(new Object[]{new Byte(initialized ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "836d18f2546dbaa7d3416d2e473e435c") != null) {
            return;
        }
        // Acts only when the value changes. Going to true releases the current latch, so a waiting
        // getCookieManager returns at once. Going to false also counts down the old latch, waking
        // any waiter. It then installs a new latch so that later getCookieManager calls wait again
        // for up to ten seconds.
        if (cookieInitialized.get() != initialized) {
            cookieInitialized.getAndSet(initialized);
            releaseCookieLatch();
            if (!initialized) {
                cookieInitLatch = new CountDownLatch(1);
            }
        }
    }

    public static void setNetworkStatus(int status) {
        networkStatus = status;
    }

    public static String rewriteUrl(String url, RequestContext request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, request}, null, changeQuickRedirect, true, "e50e8430d827aa54495f36cb0de95550");
        if (result != null) {
            return (String) result.result;
        }
        // An empty URL is returned as given without reaching the DNS service. With no service set,
        // the URL also comes back unchanged.
        if (StringUtils.isEmpty(url)) {
            return url;
        } else {
            // Read into a local once, so the null check and the call see the same service even if
            // setHttpDnsService runs in between.
            HttpDnsService service = httpDnsService;
            return service != null ? service.resolveUrl(url, request) : url;
        }
    }

    public static String formatUrl(String url, boolean needCommonParams, Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Byte(needCommonParams ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "eac19261d3ca5cc4c2be9d5b080ff88d");
        if (result != null) {
            return (String) result.result;
        }
        ReportHandler handler = reportHandler;
        // With no report handler, the URL is returned as is and params are ignored.
        return handler != null ? handler.buildUrl(url, needCommonParams, params) : url;
    }

    public static void reportEvent(long reqTime, long streamId, String type, String message, RequestDetail requestDetail) {
        if (PatchProxy.proxy(new Object[]{new Long(reqTime), new Long(streamId), type, message, requestDetail}, null, changeQuickRedirect, true, "30387bcbbecf79f14a9fae19541c26b5") != null) {
            return;
        }
        EventReporter reporter = eventReporter;
        // Events are dropped when the type is empty, when reqTime is not positive, or when no
        // reporter is set. A reqTime of 0 is therefore never reported.
        if (!StringUtils.isEmpty(type) && reqTime > 0L && reporter != null) {
            reporter.reportEvent(reqTime, streamId, type, message, requestDetail);
        }
    }

    public static void reportError(long reqTime, long streamId, String stage, String msg, RequestDetail requestDetail, Throwable e) {
        if (PatchProxy.proxy(new Object[]{new Long(reqTime), new Long(streamId), stage, msg, requestDetail, e}, null, changeQuickRedirect, true, "1057b1f0302a2d368b6c0c36545a8bc9") != null) {
            return;
        }
        // Unlike reportEvent, this does not check reqTime. Only an empty stage, a null throwable
        // or a missing reporter drops the error.
        if (!StringUtils.isEmpty(stage) && e != null) {
            EventReporter reporter = eventReporter;
            if (reporter != null) {
                reporter.reportError(reqTime, streamId, stage, msg, requestDetail, e);
            }
        }
    }

    public static void setSecurityFactorProvider(SecurityFactorProvider provider) {
        securityFactorProvider = provider;
    }

    public static void setReportHandler(ReportHandler handler) {
        reportHandler = handler;
    }

    public static void setHttpDnsService(HttpDnsService service) {
        httpDnsService = service;
    }

    public static void setCookieStore(CookieStore store) {
        cookieStore = store;
    }

    public static void setHostFilter(HostFilter filter) {
        hostFilter = filter;
    }

    public static void setUserAgentProvider(UserAgentProvider provider) {
        userAgentProvider = provider;
    }

    public static void setUrlWhitelist(UrlWhitelist list) {
        urlWhitelist = list;
    }

    public static void setCookieProvider(CookieProvider loader) {
        cookieProvider = loader;
    }

    public static void setNetworkDelegate(NetworkDelegate delegate) {
        networkDelegate = delegate;
    }

    public static void addCommonParamsListener(CommonParamsListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, "975c3006d93bc91875cded0dbfa10449") != null) {
            return;
        }
        commonParamsListeners.add(listener);
    }

    public static void setEventReporter(EventReporter eventReporter) {
        NetworkHub.eventReporter = eventReporter;
    }

    public static void setReportSwitch(ReportSwitch reportSwitch) {
        NetworkHub.reportSwitch = reportSwitch;
    }

    public static void reportMetric(String serviceName, long value, RequestDetail requestDetail) {
        if (PatchProxy.proxy(new Object[]{serviceName, new Long(value), requestDetail}, null, changeQuickRedirect, true, "aca4c3509e20c248c4739f862a5aa7c3") != null) {
            return;
        }
        ReportHandler reporter = reportHandler;
        ReportSwitch sw = reportSwitch;
        // Five conditions must all hold: a non-empty service name, a positive value, a handler, a
        // switch, and the switch enabled. With no ReportSwitch set nothing is reported, even when
        // a handler is set.
        if (!StringUtils.isEmpty(serviceName) && value > 0L && reporter != null && sw != null && sw.isReportEnabled()) {
            reporter.reportMetric(serviceName, value, requestDetail);
        }
    }

    public static void reportException(String serviceName, Throwable e, long value, RequestDetail requestDetail) {
        if (PatchProxy.proxy(new Object[]{serviceName, e, new Long(value), requestDetail}, null, changeQuickRedirect, true, "34e36603cd91ee4a26f0a6a614e26d5d") != null) {
            return;
        }
        // The value is not checked, so 0 or negative values pass through. The same handler and
        // switch gates as in reportMetric apply.
        if (!StringUtils.isEmpty(serviceName) && e != null) {
            ReportHandler reporter = reportHandler;
            ReportSwitch sw = reportSwitch;
            if (reporter != null && sw != null && sw.isReportEnabled()) {
                reporter.reportException(serviceName, e, value, requestDetail);
            }
        }
    }

    public static String addCommonParams(String url, boolean usePost) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Byte(usePost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "48bbddc7cca75041edf542fe018103ca");
        if (result != null) {
            return (String) result.result;
        }
        ReportHandler handler = reportHandler;
        // Without a handler the URL is returned unchanged, whatever usePost is.
        return handler != null ? handler.addCommonParams(url, usePost) : url;
    }

    public static void removeCommonParamsListener(CommonParamsListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, "e5f6a8b90ce5e015cef3c557777da84a") != null) {
            return;
        }
        commonParamsListeners.remove(listener);
    }

    public static void setUserAgent(String userAgent) {
        if (PatchProxy.proxy(new Object[]{userAgent}, null, changeQuickRedirect, true, "7030b9485114e2d13e4c296c8279ea44") != null) {
            return;
        }
        try {
            if (userAgent != null && userAgent.length() > 0) {
                // Null or empty values are stored as given. A tab or an accented letter falls
                // outside the range, so "Café" is stored as "Caf?". A new String is built only
                // when something was replaced, and if the loop throws, the unmodified value is
                // stored.
                boolean replaced = false;
                char[] chars = userAgent.toCharArray();

                // Replace every character outside printable ASCII with '?'
                for (int i = 0; i < chars.length; ++i) {
                    if (chars[i] < ' ' || chars[i] > '~') {
                        chars[i] = '?';
                        replaced = true;
                    }
                }

                if (replaced) {
                    userAgent = new String(chars);
                }
            }
        } catch (Exception e) {
        }

        NetworkHub.userAgent = userAgent;
    }

    public static String rewriteUrlDefault(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "57ee494040e3e1b00e0252556dcbe0ab");
        if (result != null) {
            return (String) result.result;
        }
        // Same as rewriteUrl, except that the DNS service receives a null request context.
        return rewriteUrl(url, null);
    }

    public static Map<String, String> addSecurityFactors(String url, Map<String, List<String>> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, changeQuickRedirect, true, "9651d3d48e0a6a582d73181415d1a22e");
        if (result != null) {
            return (Map) result.result;
        }
        SecurityFactorProvider provider = securityFactorProvider;
        // Returns null, not an empty map, when no provider is set, so callers must handle null.
        return provider != null ? provider.onCallToAddSecurityFactor(url, params) : null;
    }

    public static void setIpCache(String host, String ip, boolean isV6) {
        if (PatchProxy.proxy(new Object[]{host, ip, new Byte(isV6 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "61b5d8a9ff00d1d88b789abad5734e8c") != null) {
            return;
        }
        // Both host and ip must be non-empty, and isV6 is passed through unchanged.
        if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(ip)) {
            HttpDnsService service = httpDnsService;
            if (service != null) {
                service.setIpCache(host, ip, isV6);
            }
        }
    }

    public static NetworkDelegate getNetworkDelegate() {
        return networkDelegate;
    }

    public static UserAgentProvider getUserAgentProvider() {
        return userAgentProvider;
    }

    public static UrlWhitelist getUrlWhitelist() {
        return urlWhitelist;
    }

    public static HostFilter getHostFilter() {
        return hostFilter;
    }

    public static CookieManager getCookieManager() {
        CookieManager manager = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "7ea7e7068ef00cdfab4c5c39c722a036");
        if (result != null) {
            return (CookieManager) result.result;
        }
        // Wait at most 10 seconds for the cookie initialization to be signalled
        synchronized (initLock) {
            if (!cookieInitialized.get()) {
                try {
                    if (cookieInitLatch != null) {
                        cookieInitLatch.await(10000L, TimeUnit.MILLISECONDS);
                        // A count still at 1 means the wait timed out without a signal. Counting
                        // down here releases the latch so it no longer holds anyone back.
                        if (cookieInitLatch.getCount() == 1L) {
                            cookieInitLatch.countDown();
                        }
                    }
                } catch (Exception e) {
                }

                // Set even after a timeout, so callers wait at most once until
                // setCookieInitialized(false) clears the flag. A later setCookieInitialized(true)
                // then finds no change and does nothing.
                cookieInitialized.getAndSet(true);
            }
        }

        // When a handler is set, ensureInit runs on every getCookieManager call, after the wait.
        ReportHandler handler = reportHandler;
        if (handler != null) {
            handler.ensureInit();
        }

        // If CookieManager.getInstance throws, the error is swallowed and null is returned.
        // Otherwise cookies are switched on if they were off.
        try {
            manager = CookieManager.getInstance();
            if (!manager.acceptCookie()) {
                manager.setAcceptCookie(true);
            }
        } catch (Throwable e) {
        }

        return manager;
    }

    public static List<CommonParamsListener> getCommonParamsListeners() {
        return commonParamsListeners;
    }

    private static void releaseCookieLatch() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "4c2039bcac5e884f4f6caa96bacb8e0d") != null) {
            return;
        }
        // Counts down only while the count is positive, so repeated calls leave an already
        // released latch at 0.
        CountDownLatch latch = cookieInitLatch;
        if (latch != null && latch.getCount() > 0L) {
            latch.countDown();
        }
    }

    public static void putCommonParams(Map<String, String> headers, boolean usePost) {
        if (PatchProxy.proxy(new Object[]{headers, new Byte(usePost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7cf0fdc7fa2b33ee3cbe203e70086a6a") != null) {
            return;
        }
        ReportHandler handler = reportHandler;
        // With no handler, the headers map is left untouched.
        if (handler != null) {
            handler.putCommonParams(headers, usePost);
        }
    }

    public static HttpDnsService getHttpDnsService() {
        return httpDnsService;
    }

    public static int getConnectTimeout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5397b4326cd70d00210d76148e0267cf");
        if (result != null) {
            return (Integer) result.result;
        }
        // POOR gives 45000 (3 x CONNECT_TIMEOUT) and MODERATE gives 30000 (2 x CONNECT_TIMEOUT).
        if (!adaptiveTimeoutEnabled) {
            return CONNECT_TIMEOUT;
        } else {
            // Longer timeouts on weaker networks
            try {
                // A null quality matches no branch and ends at the default below.
                NetworkQuality networkQuality = NetworkMonitor.getInstance().getCurrentQuality();
                if (NetworkQuality.POOR == networkQuality) {
                    return 45000;
                }

                if (NetworkQuality.MODERATE == networkQuality) {
                    return 30000;
                }

                if (NetworkQuality.GOOD == networkQuality || NetworkQuality.EXCELLENT == networkQuality || NetworkQuality.UNKNOWN == networkQuality) {
                    return CONNECT_TIMEOUT;
                }
            } catch (Throwable e) {
                // A failure while reading the quality falls through to the CONNECT_TIMEOUT default.
                e.printStackTrace();
            }

            return CONNECT_TIMEOUT;
        }
    }

    public static int getIoTimeout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "86568324e172961f59134943ffdb6b6f");
        if (result != null) {
            return (Integer) result.result;
        }
        // Uses the same quality-to-value table as getConnectTimeout, with IO_TIMEOUT as the base.
        if (!adaptiveTimeoutEnabled) {
            return IO_TIMEOUT;
        } else {
            // Longer timeouts on weaker networks
            try {
                // The POOR and MODERATE values are fixed at 45000 and 30000, so changing
                // IO_TIMEOUT does not move them. A thrown error or a quality outside the listed
                // cases ends at IO_TIMEOUT.
                NetworkQuality networkQuality = NetworkMonitor.getInstance().getCurrentQuality();
                if (NetworkQuality.POOR == networkQuality) {
                    return 45000;
                }

                if (NetworkQuality.MODERATE == networkQuality) {
                    return 30000;
                }

                if (NetworkQuality.GOOD == networkQuality || NetworkQuality.EXCELLENT == networkQuality || NetworkQuality.UNKNOWN == networkQuality) {
                    return IO_TIMEOUT;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return IO_TIMEOUT;
        }
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static CookieProvider getCookieProvider() {
        return cookieProvider;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static boolean isNetworkConnected() {
        return networkStatus != 0;
    }

    /**
     * Whatever map this returns is what addSecurityFactors hands back to its caller.
     */
    public interface SecurityFactorProvider {
        Map<String, String> onCallToAddSecurityFactor(String url, Map<String, List<String>> params);
    }

    public interface HostFilter {
        boolean isTrustedHost(String host);
    }

    public interface UrlWhitelist {
        boolean isWhitelisted(String url);
    }

    public interface CommonParamsListener {
        void onCommonParamsChanged(Map<String, ?> params);
    }

    public interface NetworkDelegate {
        boolean shouldIntercept(URI uri);

        Pair<Boolean, byte[]> encryptData(byte[] data);

        Pair<Boolean, byte[]> decryptData(byte[] data);

        Pair<Boolean, String> verifyToken(String token);

        Map<String, ?> getLocalInfo();

        void clearLocalInfo();
    }

    public interface CookieStore {
        Map<String, List<String>> get(URI uri, Map<String, List<String>> headers);

        void put(URI uri, Map<String, List<String>> headers);
    }

    public interface CookieProvider {
        List<String> loadCookies(CookieManager manager, CookieRequest request, URI uri);

        List<String> getCookiesForHost(String host);
    }

    public interface UserAgentProvider {
        String getUserAgent();

        void updateHeaders(List<String> headers);
    }

    /**
     * Generic over the request type. rewriteUrl calls it with whatever RequestContext it receives,
     * and rewriteUrlDefault passes null.
     */
    public interface HttpDnsService<T extends RequestContext> {
        String resolveUrl(String url, T request);

        String selectIp(String host, String[] ips);

        void setIpCache(String host, String ip, boolean isV6);

        boolean isDnsEnabled();

        boolean isCacheEnabled();

        List<InetAddress> lookupHost(String host);
    }

    /**
     * Receives only the events and errors that reportEvent and reportError let through.
     */
    public interface EventReporter<T extends RequestDetail> {
        void reportEvent(long reqTime, long streamId, String type, String message, T requestDetail);

        void reportError(long reqTime, long streamId, String stage, String msg, T requestDetail, Throwable e);
    }

    /**
     * Consulted on every reportMetric and reportException call. When it is unset, both calls drop
     * their data.
     */
    public interface ReportSwitch {
        boolean isReportEnabled();
    }

    /**
     * Backs URL formatting, common params, metrics and exceptions. Metrics and exceptions also
     * depend on the ReportSwitch.
     */
    public interface ReportHandler<T extends RequestDetail> {
        void reportMetric(String serviceName, long value, T requestDetail);

        void reportException(String serviceName, Throwable e, long value, T requestDetail);

        String addCommonParams(String url, boolean usePost);

        void putCommonParams(Map<String, String> headers, boolean usePost);

        String buildUrl(String url, boolean needCommonParams, Object... params);

        void ensureInit();
    }
}
