/*
 * Checks NetChannelSelector, which probes each configured host over HTTPS at /network/get_network/
 * and keeps the fastest one that answers 200. Each test starts local HTTPS servers with a chosen
 * status and delay, and passes their host:port strings as the host list through updateFromJson. It
 * then starts a select and polls the selector's selecting flag until it clears. Between tests, and
 * to act out a restart, the singleton and the SDK's once-per-process start are reset by
 * reflection. Results are also read from the ss_app_config prefs, where the selector saves its
 * choice.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The host probe goes over HTTPS, so the servers use a key made for 127.0.0.1 that the client
 * trusts, and the JDK's own TLS runs (Conscrypt off).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetChannelSelectorTest {
    /**
     * Built once from a self-signed key; it is the servers' identity and, through the default
     * socket factory, what clients trust.
     */
    private static SSLContext tls;
    /**
     * Every server a test starts, so tearDown can stop them all.
     */
    private final List<HttpsServer> servers = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void trustTestKey() throws Exception {
        File file = File.createTempFile("probe", ".p12");
        // Only a free temp name is wanted: keytool fails on an existing empty file, so it must
        // create the keystore itself.
        file.delete();
        char[] pass = "testpass".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "EC", "-alias", "probe", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "testpass")
                .redirectErrorStream(true).start();
        // A nonzero exit means no keystore was written, and loading it below would fail.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, pass);
        }
        file.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store feeds the trust manager, so the self-signed certificate is its own
        // trusted root.
        trust.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // Process-wide: every HttpsURLConnection created after this uses this context by default.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh selector and a start run for its own app.
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        for (HttpsServer server : servers) {
            server.stop(0);
        }
        endProcess();
    }

    @Test
    public void keepsTheFasterHostAcrossARestart() throws Exception {
        // Both answer 200; the slow one holds its reply for 1000 ms, so the fast one should win.
        String slow = server(200, 1000);
        String fast = server(200, 0);
        NetChannelSelector selector = NetChannelSelector.getInstance(app);
        selector.updateFromJson(app, config(600, slow, fast));
        // An activity resuming starts the first select.
        Robolectric.buildActivity(Activity.class).setup();
        awaitSelect(selector);
        assertEquals(fast, selector.getSelectedPair().second);

        // A restart: the SDK's start again, in a new process.
        newProcess();
        // The new instance must already hold the saved choice, before any probe of its own.
        selector = NetChannelSelector.getInstance(app);
        assertEquals(fast, selector.getSelectedPair().second);
        // The select the restore starts keeps it, and the saved interval survives the restore.
        awaitSelect(selector);
        assertEquals(fast, selector.getUiSelectedPair().second);
        // The interval was never passed to the new instance, so it was read back from prefs.
        assertEquals(600, prefs().getInt("i_host_select_interval", 0));
    }

    @Test
    public void clearsTheSelectionWhenEveryHostFails() throws Exception {
        String first = server(200, 0);
        // A 503 counts against this host, so the first host wins the first select.
        String refusing = server(503, 0);
        NetChannelSelector selector = NetChannelSelector.getInstance(app);
        selector.updateFromJson(app, config(600, first, refusing));
        selector.trySelect(app, "test");
        awaitSelect(selector);
        assertEquals(first, selector.getSelectedPair().second);

        // servers.get(0) serves the first host; once it stops, no host answers 200.
        servers.get(0).stop(0);
        selector.trySelect(app, "test");
        awaitSelect(selector);
        assertNull(selector.getSelectedPair());
        // -1 marks a host that could not be reached at all, while a host that answered keeps its
        // HTTP status.
        assertEquals(-1, selector.getChannelMap().get(first).httpsStatus);
        assertEquals(503, selector.getChannelMap().get(refusing).httpsStatus);
        assertEquals("", prefs().getString("i_host_select_netchannel_host", null));
    }

    @Test
    public void urlErrorsReselectWithoutHoldingTheClassLock() throws Exception {
        final String host = server(200, 0);
        final NetChannelSelector selector = NetChannelSelector.getInstance(app);
        selector.updateFromJson(app, config(600, host).put("i_host_select_interval_http_timeout", 0));
        selector.trySelect(app, "test");
        awaitSelect(selector);
        // The host has failed more often than allowed (errors count by host, which has no port in
        // a real host list).
        selector.getChannelMap().get(host).errorCount = 3;
        Thread error = new Thread(() -> selector.onUrlError(app, URI.create("https://" + host + "/")));
        // The reader needs the class lock; if the error thread took that lock before blocking on
        // the selector, the reader would hang as well.
        Thread reader = new Thread(selector::getSelectedPair);
        // Held as a select on the main thread holds it while an error comes in on another thread.
        synchronized (selector) {
            error.start();
            // Waits up to 500 × 10 ms = 5 s for the error thread to block on the selector's
            // monitor, so it is stuck inside onUrlError when the reader starts.
            for (int i = 0; i < 500 && error.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            reader.start();
            // Two seconds is ample for an unblocked read; a reader still alive means it is stuck
            // behind the error thread.
            reader.join(2000);
            assertFalse("the class lock is free", reader.isAlive());
        }
        // The lock is released now, so the error thread can finish, and its reselect is waited out
        // before teardown.
        error.join();
        awaitSelect(selector);
    }

    private String server(final int status, final long delayMs) throws Exception {
        // Port 0 takes any free port; the real one goes into the returned host string.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/network/get_network/", exchange -> {
            try {
                // The delay comes before the headers, so it adds to the time before a probe sees
                // any reply.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            // Every server sends the same body, so only status and delay set the servers apart.
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        servers.add(server);
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private static JSONObject config(int interval, String... hosts) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String host : hosts) {
            // Every host gets max_time 500; entries are comma-joined into the i_host_list array,
            // so two hosts give [{...},{...}].
            list.append(list.length() == 0 ? "" : ",").append("{\"host\":\"").append(host).append("\",\"max_time\":500}");
        }
        return new JSONObject("{\"i_host_select_interval\":" + interval + ",\"i_host_list\":[" + list + "]}");
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE);
    }

    private static void awaitSelect(NetChannelSelector selector) throws InterruptedException {
        // Polls for up to 200 × 50 ms = 10 s before the assert below fails.
        for (int i = 0; i < 200 && selector.selecting.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the select ended", !selector.selecting.get());
    }

    /**
     * The end of the process, as far as the selector goes: the next getInstance builds a new one,
     * and the old one, still hooked to this app, has no hosts left to probe.
     */
    private void endProcess() throws Exception {
        NetChannelSelector.getInstance(app).getChannelMap().clear();
        // Nulling the static field makes the next getInstance build a new selector.
        setStatic(NetChannelSelector.class, "instance", null);
    }

    /**
     * A new process whose app is this test's: GBCommonSDK's start runs again. Robolectric gives each
     * test a new app but keeps static state, so the start (once per process) ran for another app.
     */
    private void newProcess() throws Exception {
        endProcess();
        // The start runs only while this flag is false, so it is reset before onCreate is called
        // again.
        setStatic(GBCommonSDK.class, "isExecuteOnCreate", false);
        GBCommonSDK.onCreate(app);
    }

    private static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        // setAccessible lets the write through whatever access the field declares.
        field.setAccessible(true);
        field.set(null, value);
    }
}
