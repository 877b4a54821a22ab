/*
 * Covers the download library's helpers around the core engine: opening installed apps by package
 * or link, opening a finished download's app once its package-added broadcast arrives, reloading
 * stored native models in a fresh ModelManager, and routing a permission answer through
 * TTDelegateActivity. Installed apps are faked on Robolectric's ShadowPackageManager, and started
 * activities are read from the application's shadow. Library singletons and GlobalInfo hooks are
 * reset before every test so state from one test cannot reach the next. Work the library does off
 * the main thread is waited for with a polling loop that also runs the main looper.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.downloadlib.utils.PermissionUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** Opening apps, what follows an install, the stored models and permission requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadAddOnsTest {
    private static final String PKG = "com.example.game";
    /**
     * The port is never served here; these tests only need a URL for models and lookups to key on.
     */
    private static final String URL = "http://127.0.0.1:1/game.apk";

    private Application app;
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        // The library's singletons outlive a test; start each test on this test's application.
        reset(TTDownloader.class, null, "sInstance", null);
        reset(Downloader.class, null, "sInstance", null);
        reset(AppDownloader.class, AppDownloader.getInstance(), "initialized", false);
        GlobalInfo.setContext(app);
        // Null settings and a null listener drop anything an earlier test installed; the install
        // test sets its own afterwards.
        GlobalInfo.setDownloadSettings(null);
        GlobalInfo.setOpenAppListener(null);
    }

    private static void reset(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** An installed app whose main activity also answers links of the given scheme. */
    private ComponentName install(String pkg, String label, String scheme) {
        // The package needs applicationInfo with a label, because the shadow package manager
        // installs from PackageInfo.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter is what lets open-by-package resolve a main activity.
        packages.addIntentFilterForActivity(main, launcher);
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme(scheme);
        packages.addIntentFilterForActivity(main, link);
        return main;
    }

    private static NativeDownloadModel model(long id, JSONObject fields) throws Exception {
        // Every model shares URL and PKG, so lookups by URL or package find whichever model was
        // stored, and only the id and the given fields differ.
        return NativeDownloadModel.fromJson(fields.put("id", id).put("download_url", URL).put("package_name", PKG));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds. Each turn idles the main looper so
     * callbacks the library posts there can run and make the condition true.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void opensAnInstalledAppByPackageAndByDeepLink() {
        ComponentName main = install(PKG, "Game", "game");
        OpenAppResult byPackage = OpenAppUtils.tryOpenByPackage(app, PKG);
        assertEquals(OpenAppResult.OPEN_BY_PACKAGE, byPackage.getType());
        // Opening by package starts the launcher activity declared by install.
        assertEquals(main, nextStarted().getComponent());

        OpenAppResult byLink = OpenAppUtils.tryOpenByUrl(app, "game://level/3");
        assertEquals(OpenAppResult.OPEN_BY_URL, byLink.getType());
        // Opening by URL starts a VIEW intent whose data is the link itself.
        assertEquals(Uri.parse("game://level/3"), nextStarted().getData());
    }

    @Test
    public void openingAMissingAppFailsAndStartsNothing() {
        assertFalse(OpenAppUtils.tryOpenByPackage(app, "com.example.none").isSuccess());
        assertFalse(OpenAppUtils.tryOpenByUrl(app, "none://x").isSuccess());
        // A null package name gives an unsuccessful result rather than an exception, and none of
        // the three attempts starts an activity.
        assertFalse(OpenAppUtils.tryOpenByPackage(app, null).isSuccess());
        assertNull(nextStarted());
    }

    @Test
    public void installReportedOpensTheDownloadsOwnApp() throws Exception {
        // A download that finished before the restart, its model and the setting that opens its app.
        DownloadInfo info = new DownloadInfo(URL, "game.apk", app.getFilesDir().getPath());
        info.setPackageName(PKG);
        info.setStatus(DownloadStatus.SUCCESSED);
        // The engine's stored record, keyed by the download id, so the download is known as
        // finished when the library starts.
        app.getSharedPreferences("socialbase_downloader_store", Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(info.getId()), info.toJson().toString()).commit();
        // The model ties the download id to the link to open after installation; it is stored
        // before the library starts.
        ModelManager.getInstance().putNativeModel(model(21, new JSONObject().put("open_url", "game://welcome").put("download_id", info.getId())));
        GlobalInfo.setDownloadSettings(() -> {
            try {
                // app_link_opt_switch set to 1 turns on opening the app through its link once it
                // is installed.
                return new JSONObject().put("app_link_opt_switch", 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<String> opened = new ArrayList<>();
        // Records package and open type, giving for example "com.example.game:" followed by
        // OPEN_BY_URL.
        GlobalInfo.setOpenAppListener((context, m, controller, eventConfig, pkg, type) -> opened.add(pkg + ":" + type));
        TTDownloader.inst(app);
        // Another app answers the same links; the one just installed is meant.
        install("com.example.other", "Other", "game");
        install(PKG, "Game", "game");

        // The package-added broadcast is what makes the library look up the download for PKG and
        // open its link.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        await("app opened", () -> !opened.isEmpty());
        Intent started = nextStarted();
        assertEquals(Uri.parse("game://welcome"), started.getData());
        // The started intent is limited to PKG, so the link does not resolve to the other app that
        // also answers "game" links.
        assertEquals(PKG, started.getPackage());
        assertEquals(PKG + ":" + OpenAppResult.OPEN_BY_URL, opened.get(0));
    }

    @Test
    public void modelIsFoundAgainAfterRestart() throws Exception {
        ModelManager.getInstance().putNativeModel(model(23, new JSONObject().put("open_url", "game://x").put("download_id", 5)));
        // The constructor is private; a second instance read from storage stands in for the
        // library after a restart.
        Constructor<ModelManager> create = ModelManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        ModelManager restarted = create.newInstance();
        restarted.init();
        // init loads the stored models off the test thread, so the test waits until id 23 is
        // visible.
        await("models loaded", () -> restarted.getNativeDownloadModel(23) != null);
        DownloadInfo info = new DownloadInfo(URL + "?other", "g.apk", "/d");
        // The info's URL differs from the model's, so the match can only come from the id 23 held
        // in its extra JSON.
        info.setExtra("{\"extra\":23}");
        NativeDownloadModel found = restarted.getNativeModelByInfo(info);
        assertEquals("game://x", found.getOpenUrl());
        assertEquals(5, found.getDownloadId());
        assertEquals(found, restarted.getNativeModelByPkg(PKG));
        // The same reloaded model is reached by package and by download URL.
        assertEquals(found, restarted.getNativeModelByUrl(URL));
    }

    @Test
    public void permissionAnswerReachesItsListenerOnce() {
        List<String> answers = new ArrayList<>();
        PermissionUtils.request(new String[]{Manifest.permission.CAMERA}, new PermissionUtils.Listener() {
            @Override
            public void onDenied(String permission) {
                answers.add("denied " + permission);
            }

            @Override
            public void onGranted() {
                answers.add("granted");
            }
        });
        // request starts TTDelegateActivity; building it from that intent makes it ask for the
        // permission, and its shadow records the request code.
        TTDelegateActivity activity = Robolectric.buildActivity(TTDelegateActivity.class, nextStarted()).create().get();
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // An answer under an unknown request code belongs to no request.
        activity.onRequestPermissionsResult(code + 1, asked, denied);
        assertTrue(answers.isEmpty());
        activity.onRequestPermissionsResult(code, asked, denied);
        assertEquals("[denied android.permission.CAMERA]", answers.toString());
        // The matching answer denies once and closes the delegate activity.
        assertTrue(activity.isFinishing());
        // A second answer under the same code adds nothing, so each listener is called at most
        // once per request.
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, answers.size());
    }
}
