/*
 * Runs the download engine end to end against a local HttpServer that serves one 600 KB file fast,
 * slowly, cut short, or not at all, plus an order endpoint. Each test binds a model, clicks its
 * action, and then waits on the engine's DownloadInfo or on the Recorder, which logs status and
 * completion events in arrival order. setUp rebuilds the library singletons, the FileProvider
 * cache and a 4000 KB free-space disk, so each test starts from the same state. The server records
 * every Range header, which lets tests check how a file was split into segments and resumed.
 * Notifications, installer intents and started apps are read from Robolectric shadows.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bytedance.ttgame.tob.common.host.R;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

/** The download library against an HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTDownloaderTest {
    /**
     * 600 × 1024 = 614400 bytes. The fixed seed 7 gives the same contents every run, so a saved
     * file can be compared byte for byte.
     */
    private static final byte[] FILE = new byte[600 * 1024];
    private static final String PKG = "com.example.game";

    static {
        new Random(7).nextBytes(FILE);
    }

    private HttpServer server;
    /**
     * Written by server threads while the test reads it, hence the copy-on-write list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Set by a server thread and read by the test thread.
     */
    private volatile String orderQuery;
    private Application app;
    private TTDownloader tt;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The library's singletons outlive a test; start each test on this test's application.
        reset(TTDownloader.class, null, "sInstance", null);
        reset(Downloader.class, null, "sInstance", null);
        reset(AppDownloader.class, AppDownloader.getInstance(), "initialized", false);
        GlobalInfo.setDownloadSettings(null);
        GlobalInfo.setCleanManager(null);
        GlobalInfo.setTTDownloaderMonitor(null);
        GlobalInfo.setFileProviderAuthority(null);
        // FileProvider keeps each authority's roots, and each test's application has other folders.
        reset(FileProvider.class, null, "sCache", new HashMap<>());
        AppDownloader.getInstance().setDefaultSavePath(null);
        // 1000 free blocks of the shadow's 4096-byte block size gives 4096000 bytes, which is the
        // 4000 KB reported as unoccupied space.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/fast.apk", ex -> serve(ex, 0));
        // 40 ms after each 16 KB chunk gives a download long enough for the tests to pause or
        // cancel it partway.
        server.createContext("/slow.apk", ex -> serve(ex, 40));
        server.createContext("/drop.apk", ex -> {
            ex.sendResponseHeaders(200, FILE.length);
            // The header promises the whole file, but only 614400 / 3 = 204800 bytes are sent, so
            // the client sees the body end early.
            ex.getResponseBody().write(FILE, 0, FILE.length / 3);
            ex.getResponseBody().flush();
            // A handler that throws makes the server close the connection.
            throw new IOException("dropped");
        });
        server.createContext("/order", ex -> {
            orderQuery = ex.getRequestURI().getRawQuery();
            // One order, g1, with status 1 and code 0.
            byte[] body = "{\"code\":0,\"data\":[{\"order_id\":\"g1\",\"status\":1}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        tt = TTDownloader.inst(app);
        tt.addDownloadCompletedListener(recorder);
    }

    @After
    public void tearDown() {
        // The listener is removed so events from this test cannot reach a recorder in a later
        // test.
        tt.removeDownloadCompletedListener(recorder);
        // Stops at once; a running slow download just gets a write error in serve.
        server.stop(0);
    }

    private static void reset(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Serves FILE, honouring "Range: bytes=a-b", delayMs after each 16 KB. */
    private void serve(HttpExchange ex, long delayMs) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = FILE.length - 1;
        if (range != null) {
            ranges.add(range);
            // An empty end means "to the last byte". For example, "bytes=307200-" gives from
            // 307200 and to 614399, which is 307200 bytes with status 206.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            assertTrue(m.matches());
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? to : Integer.parseInt(m.group(2));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + FILE.length);
        }
        // The length is always the exact span sent, and 206 is used only when a Range was given.
        ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i <= to; i += 16 * 1024) {
                // The last chunk is cut to what remains of the range.
                out.write(FILE, i, Math.min(16 * 1024, to - i + 1));
                out.flush();
                Thread.sleep(delayMs);
            }
        } catch (IOException | InterruptedException ignored) {
            // The client paused, canceled or only wanted the headers.
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Every model uses PKG, so the package-added broadcast and the install checks all refer to the
     * same app.
     */
    private static DownloadModel model(String url, long id) {
        return new SimpleDownloadModel.Builder().setId(id).setDownloadUrl(url).setPackagName(PKG).build();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 20 seconds, idling the main looper on each turn because the
        // engine delivers its listener calls there.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs callbacks posted in the same step, so
        // events that follow immediately are recorded too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the model, clicks its button and waits until the engine reports. */
    private DownloadInfo start(DownloadModel model) throws InterruptedException {
        tt.bind(app, 1, recorder, model);
        // The same action call on the same URL and id is also what pauses and then resumes a
        // running download in the tests below.
        tt.action(model.getDownloadUrl(), model.getId(), 2);
        // The info exists only once the engine has taken the task, and the test keeps the live
        // object, whose status keeps changing.
        await("started", () -> tt.getDownloadInfo(model.getDownloadUrl()) != null);
        return tt.getDownloadInfo(model.getDownloadUrl());
    }

    @Test
    public void configurationReachesSettingsAndEngine() throws Exception {
        JSONObject settings = new JSONObject().put("notification_opt_2", 1).put("report_download_info_min_available_size", 1);
        DownloaderBuilder builder = new DownloaderBuilder();
        // configEnd is called after the settings, and the test expects them to be visible in the
        // global DownloadSetting at once.
        tt.getDownloadConfigure().setDownloadSettings(() -> settings).configEnd();
        // initDownloader fills the builder with the library's notification-click callback and
        // exactly one completion handler.
        tt.getDownloadConfigure().initDownloader(builder);
        assertEquals(1, DownloadSetting.obtainGlobal().optInt("notification_opt_2"));
        assertNotNull(builder.getNotificationClickCallback());
        assertEquals(1, builder.getDownloadCompleteHandlers().size());
        // 4000 KB free is 3 MB, above the 1 MB threshold: nothing to report.
        assertEquals(0, tt.getDownloadModelInfo().length());
    }

    @Test
    public void downloadsWholeFileThroughBindAndAction() throws Exception {
        DownloadModel model = model(url("/fast.apk"), 11);
        DownloadInfo info = start(model);
        await("finished", () -> recorder.has("c-finished"));
        assertEquals(DownloadStatus.SUCCESSED, info.getStatus());
        assertArrayEquals(FILE, Files.readAllBytes(new File(info.getTargetFilePath()).toPath()));
        assertTrue(recorder.events.toString(), recorder.has("start") && recorder.has("active") && recorder.has("finished") && recorder.has("c-start"));
        // The engine first probes with "bytes=0-0"; the two remaining ranges show the file was
        // fetched as two segments.
        assertEquals(2, ranges.stream().filter(r -> !r.equals("bytes=0-0")).count());
        // Fakes the app's installation; the completion listener then reports installed for the
        // download whose package matches.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        await("installed", () -> recorder.has("c-installed"));
    }

    @Test
    public void notificationFollowsTheDownloadAndItsTapOpensTheInstalledApp() throws Exception {
        tt.getDownloadConfigure().initDownloader(new DownloaderBuilder());
        // A different query string gives a separate URL, so this download is not the one left by
        // another test.
        DownloadInfo info = start(model(url("/fast.apk") + "?notified", 20));
        await("finished", () -> recorder.has("c-finished"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(info.getId());
        // The notification carries the download id and, once finished, the string shown for a
        // completed download.
        assertEquals(app.getString(R.string.download_notification_done), String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Not installed yet: the callback leaves the tap, and the default hands the APK to the installer.
        tt.getDownloadConfigure().setFileProviderAuthority(app.getPackageName() + ".fileprovider");
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Drains every activity started so far, so the next read is the one started by the tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The tap's saved intent is replayed into the handler service. With no installed app, the
        // service hands the APK to the installer as a content URI, which needs the authority set
        // just above.
        Robolectric.buildService(DownloadHandlerService.class, tap).create().startCommand(0, 1);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(DownloadConstants.MIME_APK, install.getType());
        assertEquals("content", install.getData().getScheme());

        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        // The app is installed with a launcher activity, so the same tap now opens the app instead
        // of the installer.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        Robolectric.buildService(DownloadHandlerService.class, tap).create().startCommand(0, 1);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !main.equals(started.getComponent()));
        assertNotNull(started);
        // Opening the installed app also removes the download's notification.
        assertNull(notifications.getNotification(info.getId()));
    }

    @Test
    public void installerGetsAContentUriOfTheConfiguredAuthority() throws Exception {
        String authority = app.getPackageName() + ".fileprovider";
        // Set before the download finishes, because the installer is started as soon as the
        // download completes.
        tt.getDownloadConfigure().setFileProviderAuthority(authority);
        start(model(url("/fast.apk") + "?install", 21));
        await("finished", () -> recorder.has("c-finished"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        // The installer's data URI uses the configured authority, which only works with
        // FileProvider's cache cleared in setUp.
        assertEquals(authority, install.getData().getAuthority());
    }

    @Test
    public void pausesAndResumesWhereItStopped() throws Exception {
        DownloadModel model = model(url("/slow.apk"), 12);
        DownloadInfo info = start(model);
        await("bytes", () -> info.getCurBytes() > 0);
        // The second action on a running download pauses it; the third resumes it.
        tt.action(model.getDownloadUrl(), 12, 2);
        await("paused", () -> recorder.has("paused"));
        assertEquals(DownloadStatus.PAUSED, info.getStatus());
        assertTrue(info.getCurBytes() < FILE.length);
        tt.action(model.getDownloadUrl(), 12, 2);
        await("finished", () -> recorder.has("finished"));
        assertArrayEquals(FILE, Files.readAllBytes(new File(info.getTargetFilePath()).toPath()));
        // A segment was continued from inside, not fetched again from its start.
        assertTrue(ranges.toString(), ranges.stream().anyMatch(r -> !r.matches("bytes=(0|307200)-\\d*")));
    }

    @Test
    public void cancelStopsAndDeletes() throws Exception {
        DownloadModel model = model(url("/slow.apk"), 13);
        DownloadInfo info = start(model);
        await("bytes", () -> info.getCurBytes() > 0);
        tt.cancel(model.getDownloadUrl());
        await("canceled", () -> recorder.has("c-canceled"));
        assertEquals(DownloadStatus.CANCELED, info.getStatus());
        // Cancelling deletes the partial file as well as stopping the transfer.
        assertFalse(new File(info.getTargetFilePath()).exists());
        // The status listener's idle must be the event just before the last, which is expected
        // after a cancel.
        assertEquals("idle", recorder.events.get(recorder.events.size() - 2));
    }

    @Test
    public void queries() throws Exception {
        DownloadModel model = model(url("/slow.apk"), 14);
        DownloadInfo info = start(model);
        // Both checks are needed because isStarted can be true before the task shows up in the
        // downloading list.
        await("running", () -> tt.isStarted(model.getDownloadUrl()) && !tt.getDownloadingTask().isEmpty());
        assertEquals(model.getDownloadUrl(), tt.getDownloadingTask().get(0).getDownloadUrl());
        tt.action(model.getDownloadUrl(), 14, 2);
        await("paused", () -> info.getStatus() == DownloadStatus.PAUSED);
        assertEquals(model.getDownloadUrl(), tt.getDownloadPauseTask().get(0).getDownloadUrl());
        assertEquals(info, tt.getDownloadInfo(model.getDownloadUrl(), info.getSavePath()));

        // The cleanable size is given in bytes and reported in KB: 2048 × 1024 bytes is 2048.
        tt.getDownloadConfigure().setCleanManager(() -> 2048 * 1024);
        JSONObject space = tt.getDownloadModelInfo();
        assertEquals(4000, space.getLong("space_unoccupied"));
        assertEquals(2048, space.getLong("space_cleanable"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        // Version 3 is installed while version 5 is asked about, which gives UPGRADE. The package
        // that is not installed gives DEFAULT.
        installed.versionCode = 3;
        shadowOf(app.getPackageManager()).installPackage(installed);
        List<DownloadInstallInfo> asked = Arrays.asList(new DownloadInstallInfo().setAppPackageName(PKG).setVersionCode(5),
                new DownloadInstallInfo().setAppPackageName("com.example.none"));
        List<List<DownloadInstallInfo>> answer = new ArrayList<>();
        // The answer arrives through a callback, possibly later, so the test waits for it.
        tt.getDownloadInstallStatus(asked, answer::add);
        await("install status", () -> !answer.isEmpty());
        assertEquals(DownloadInstallInfo.DOWNLOAD_INSTALL_UPGRADE, answer.get(0).get(0).getInstallStatus());
        assertEquals(DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT, answer.get(0).get(1).getInstallStatus());

        // After clearing, the engine no longer knows the URL.
        tt.clearAllData();
        assertNull(tt.getDownloadInfo(model.getDownloadUrl()));
    }

    private OrderItem orderItem() {
        OrderItem item = new OrderItem();
        // This biz type is stored under "game", which is the key getOrderItem uses below.
        item.bizType = OrderDownloader.BizType.GAME;
        item.orderId = "g1";
        item.orderUrl = url("/order");
        item.downloadModel = new AdDownloadModel().setId(15).setDownloadUrl(url("/fast.apk") + "?order")
                .setPackageName(PKG).setMimeType("application/vnd.android.package-archive");
        return item;
    }

    @Test
    public void orderIsStoredReleasedAndStarted() throws Exception {
        OrderDownloader orders = tt.getOrderDownloader();
        OrderItem item = orderItem();
        item.eventV3 = true;
        List<String> v3 = new CopyOnWriteArrayList<>();
        tt.getDownloadConfigure().setEventLogger((tag, label, params) -> v3.add(label + "=" + params.optBoolean("is_v3")));
        assertTrue(orders.addOrder(item));
        // A second item with the same biz type and order id is refused.
        assertFalse(orders.addOrder(orderItem()));
        assertEquals(item.downloadModel.getDownloadUrl(), OrderDownloader.getOrderItem("game", "g1").downloadModel.getDownloadUrl());
        // start asks the order endpoint about the stored orders, and an approved one is released
        // and downloaded.
        orders.start();
        String url = item.downloadModel.getDownloadUrl();
        await("order download", () -> tt.getDownloadInfo(url) != null && tt.getDownloadInfo(url).getStatus() == DownloadStatus.SUCCESSED);
        // The query may carry other parameters, so order_ids=g1 is accepted either first or after
        // an ampersand.
        assertTrue(orderQuery, orderQuery.startsWith("order_ids=g1") || orderQuery.contains("&order_ids=g1"));
        assertNull(OrderDownloader.getOrderItem("game", "g1"));
        // Because the item has eventV3 set, every order check event must carry is_v3 true and none
        // false.
        assertTrue(v3.toString(), v3.contains("order_download_check=true") && !v3.contains("order_download_check=false"));
    }

    @Test
    public void failuresAreReportedWithTheirCause() throws Exception {
        // No handler is registered for this path, so the server answers 404, which the engine
        // reports as an HTTP status error.
        DownloadInfo missing = start(model(url("/missing.apk"), 16));
        await("404", () -> missing.getStatus() == DownloadStatus.FAILED);
        assertEquals(BaseException.HTTP_STATUS, missing.getFailedException().getErrorCode());

        // The connection closes before the promised length arrives, which gives an IO error.
        DownloadInfo dropped = start(model(url("/drop.apk"), 17));
        await("drop", () -> dropped.getStatus() == DownloadStatus.FAILED);
        assertEquals(BaseException.IO, dropped.getFailedException().getErrorCode());

        // 10 free blocks × 4096 = 40960 bytes, far below the 614400-byte file, so the download
        // fails for lack of space.
        ShadowStatFs.registerStats("/", 100, 10, 10);
        DownloadInfo full = start(model(url("/fast.apk") + "?full", 18));
        await("full disk", () -> full.getStatus() == DownloadStatus.FAILED);
        assertTrue(ToolUtils.isNoSpaceLeftStatus(full.getFailedException()));
        // Completion events may lag the status change, so the test waits until all three failures
        // are reported before counting status failures.
        await("reported", () -> recorder.events.stream().filter("c-failed"::equals).count() == 3);
        assertEquals(recorder.events.toString(), 3, recorder.events.stream().filter("failed"::equals).count());
    }

    @Test
    public void quickAppFallsBackWhenItDoesNotOpen() throws Exception {
        List<String> ran = new ArrayList<>();
        DownloadModel model = new SimpleDownloadModel.Builder().setId(19).setDownloadUrl(url("/fast.apk"))
                .setQuickAppModel(new QuickAppModel("quickapp://none")).build();
        tt.bindQuickApp(model, null, () -> ran.add("fallback"));
        // Advances the main looper's clock by 1300 ms; the fallback must have run exactly once by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(Arrays.asList("fallback"), ran);
    }

    /** Status and completion events, in order. */
    private static class Recorder implements DownloadStatusChangeListener, DownloadCompletedListener {
        /**
         * Engine threads append while the test thread reads, hence the copy-on-write list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        boolean has(String event) {
            return events.contains(event);
        }

        @Override
        public void onIdle() {
            events.add("idle");
        }

        @Override
        public void onDownloadStart(DownloadModel downloadModel) {
            events.add("start");
        }

        @Override
        public void onDownloadActive(DownloadInfo info, int percent) {
            events.add("active");
        }

        @Override
        public void onDownloadPaused(DownloadInfo info, int percent) {
            events.add("paused");
        }

        @Override
        public void onDownloadFailed(DownloadInfo info) {
            events.add("failed");
        }

        @Override
        public void onDownloadFinished(DownloadInfo info) {
            events.add("finished");
        }

        @Override
        public void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig) {
            events.add("c-start");
        }

        @Override
        public void onDownloadFinished(DownloadInfo info, String packageName) {
            events.add("c-finished");
        }

        @Override
        public void onDownloadFailed(DownloadInfo info, BaseException e, String packageName) {
            events.add("c-failed");
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            events.add("c-canceled");
        }

        @Override
        public void onInstalled(DownloadInfo info, String packageName) {
            events.add("c-installed");
        }
    }
}
