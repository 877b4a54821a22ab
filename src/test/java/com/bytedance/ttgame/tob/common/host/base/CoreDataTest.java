/*
 * Tests the core data, APK channel, monitoring and event verification services as the SDK wires
 * them. Results are read back from AppLog's event list, from the agent inside ApmReporter, from a
 * local HTTP server and from the SDK's own singletons. State set through GBCommonSDK must appear
 * in the core service. Channel files are read from whichever APK the app currently points at.
 * Verification uploads go to a server the test starts and then stops, so the later uploads fail on
 * purpose.
 */
package com.bytedance.ttgame.tob.common.host.base;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.services.apm.api.ApmAgent;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ugame.applog_verify.AppLogVerifyUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jaldalix.common.host.ApmReporter;
import jaldalix.common.host.EventVerifier;
import jaldalix.common.host.SdkContext;
import jaldalix.common.host.HostInitializer;
import jaldalix.common.host.RangersEventVerifyTask;
import jaldalix.common.host.EnsureUtils;
import jaldalix.common.host.RobustReporter;
import jaldalix.common.host.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void coreDataKeepsGameStateAndSendsPrefixedLogs() throws Exception {
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        // The user id set through GBCommonSDK must be the one the core service reports.
        GBCommonSDK.setUserId("player-7");
        assertEquals("player-7", core.getUserId());
        // External params are merged into later events, as the server entry in the sent log shows.
        core.addEventExternalParam("server", "s1");
        core.sendLog("pay", new JSONObject().put("amount", 6));
        AppLog.Pair last = lastEvent();
        // Event names gain the osdk_ prefix: pay is recorded as osdk_pay.
        assertEquals("osdk_pay", last.name);
        assertEquals("3176", last.params.getString("platform_app_id"));
        assertEquals("s1", last.params.getString("server"));
        // The applog session that the applog module started at application_create.
        assertNotNull(core.getSessionValue());
        // From the game's asset CommonConfig.json.
        assertEquals(4242, core.getConfig().getAppId());
        assertEquals(Integer.valueOf(20600), core.getHostVersion().second);
    }

    @Test
    public void channelAndAttributionComeFromTheApk() throws Exception {
        File apk = tmp.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/gbsdk_channel"));
            // The trailing newline must be trimmed, so the stored official plus newline comes back
            // as "official".
            zip.write("official\n".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("META-INF/gbsdk_attribution"));
            zip.write("ad-42".getBytes("UTF-8"));
        }
        installApk(apk);
        assertEquals("official", GBCommonSDK.getPackageChannel());
        assertEquals("ad-42", GBCommonSDK.getApkAttribution());

        File plain = tmp.newFile("plain.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plain))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        // An APK with neither entry gives empty strings, not null.
        installApk(plain);
        assertEquals("", GBCommonSDK.getPackageChannel());
        assertEquals("", GBCommonSDK.getApkAttribution());
    }

    @Test
    public void monitoringReachesTheApmAgent() throws Exception {
        ApmAgent agent = agent();
        // Only reports made after this count are checked, since the agent keeps earlier ones.
        int before = agent.getReports().size();
        GBSDKMonitor.monitorEvent("pay", Collections.singletonMap("result", "1"), Collections.<CharSequence, Double>singletonMap("cost", 5.0));
        EnsureUtils.ensureNotReachHere("unexpected");
        RobustReporter.reportFetchPatchInfoStart();
        GBCommonSDK.getEventReporter().report("game_event", null, null, null);
        // The four calls must arrive in call order: monitor event, ensure failure, patch-info
        // start, then the game event.
        List<JSONObject> reports = agent.getReports().subList(before, agent.getReports().size());
        assertEquals("pay", reports.get(0).getString("name"));
        assertEquals(5.0, reports.get(0).getJSONObject("metric").getDouble("cost"), 0);
        assertEquals("ensure", reports.get(1).getString("name"));
        assertEquals("unexpected", reports.get(1).getJSONObject("log").getString("message"));
        assertEquals(RobustReporter.DOWNLOAD_INFO_START_EVENT, reports.get(2).getString("name"));
        assertEquals("game_event", reports.get(3).getString("name"));

        IMonitorService monitor = ServiceManager.getService(IMonitorService.class);
        // A listed log type reads true and an unknown one false.
        assertTrue(monitor.getLogTypeSwitch("api_error"));
        assertFalse(monitor.getLogTypeSwitch("no_such_log"));
    }

    @Test
    public void launchEventIsVerifiedAndVerificationStopsAfterFourFailures() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the handler stores each body and answers 200
        // with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                received.add(new String(body.readAllBytes(), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppLogVerifyUtils.startVerify("http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
        try {
            HostInitializer.init(app);
            // Polls up to 100 × 50 ms, five seconds, for the launch event upload.
            for (int i = 0; i < 100 && received.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("osdk_game_launch", new JSONObject(received.get(0)).getString("event"));
        } finally {
            server.stop(0);
        }
        // The server is gone: each upload fails, and the fourth failure in a row ends verification.
        CommonConfig config = CommonCoreData.getInstance().getConfig();
        RangersEventVerifyTask task = new RangersEventVerifyTask(new SdkContext(app, config), "osdk_pay");
        // Three failed uploads in a row leave verification on for osdk_pay.
        for (int i = 0; i < 3; i++) {
            task.execute();
        }
        assertTrue(EventVerifier.getInstance(config.getAppId()).isRangersEventVerifyEnable("osdk_pay"));
        task.execute();
        assertFalse(EventVerifier.getInstance(config.getAppId()).isRangersEventVerifyEnable("osdk_pay"));
        // Turns verify mode off again for the tests that follow.
        AppLogVerifyUtils.stopVerify();
    }

    /**
     * Points the app at the new APK, then sets ApkChannelFileProvider up again so the next lookup
     * uses that file.
     */
    private static void installApk(File apk) {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk.getPath();
        Robolectric.setupContentProvider(ApkChannelFileProvider.class);
    }

    /**
     * Last recorded event; throws when no event has been sent yet.
     */
    private static AppLog.Pair lastEvent() {
        List<AppLog.Pair> events = AppLog.getEvents();
        return events.get(events.size() - 1);
    }

    /**
     * Reads ApmReporter's private static agent field by reflection.
     */
    private static ApmAgent agent() throws Exception {
        Field field = ApmReporter.class.getDeclaredField("agent");
        field.setAccessible(true);
        return (ApmAgent) field.get(null);
    }
}
