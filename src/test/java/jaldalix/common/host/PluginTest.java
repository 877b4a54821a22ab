/*
 * Tests that a plugin APK, built at run time by running aapt on the inline manifest, can be
 * installed through PluginManager and is then answered for by PluginResolver and by the
 * package-manager hook. PluginManager and PluginResolver are singletons shared by every test, and
 * each test installs under the same package name, so tearDown uninstalls it after every test. The
 * hook test puts the hook over a Proxy fake of the system package manager. The fake knows nothing
 * of the plugin, so any plugin answer must come from the hook, and the fake records what the hook
 * passes on to it.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    static final String PLUGIN = "test.plugin";
    /**
     * The assertions below depend on every part of this manifest: versionName 1.3, the one
     * meta-data pair, the activity filter for test.plugin.OPEN with the DEFAULT category, and the
     * receiver filter for test.plugin.PING. The names ".MainActivity" and ".Receiver" resolve
     * against the package, giving test.plugin.MainActivity.
     */
    static final String MANIFEST = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
            + " package=\"" + PLUGIN + "\" android:versionCode=\"3\" android:versionName=\"1.3\"><application>"
            + "<meta-data android:name=\"plugin_key\" android:value=\"plugin_value\"/>"
            + "<activity android:name=\".MainActivity\"><intent-filter><action android:name=\"test.plugin.OPEN\"/>"
            + "<category android:name=\"android.intent.category.DEFAULT\"/></intent-filter></activity>"
            + "<receiver android:name=\".Receiver\"><intent-filter><action android:name=\"test.plugin.PING\"/></intent-filter></receiver>"
            + "</application></manifest>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PluginResolver resolver = PluginResolver.getInstance();

    /** A plugin APK as the build makes one: aapt compiles the manifest to binary XML in a zip. */
    static File buildPluginApk(File dir) throws Exception {
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), MANIFEST.getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, PLUGIN + ".apk");
        // aapt must be on the PATH, and framework-res.apk must exist at this fixed path. -I
        // supplies it so the android: attributes compile. -f overwrites an APK left in the same
        // folder, and -F names the output.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so aapt cannot stall on a full pipe.
        // stderr is merged into that output, which becomes the failure message when the exit code
        // is not 0.
        assertEquals(new String(aapt.getInputStream().readAllBytes()), 0, aapt.waitFor());
        return apk;
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().uninstall(PLUGIN);
    }

    @Test
    public void installedPluginResolvesByIntentAndRemovalForgetsIt() throws Exception {
        // The plugin's path may be its directory, which holds "<package>.apk".
        assertTrue(PluginManager.getInstance().install(new PluginInfo(PLUGIN, buildPluginApk(tmp.getRoot()).getParent())));

        // MATCH_DEFAULT_ONLY matches only filters with the DEFAULT category, which the manifest's
        // activity filter declares.
        ResolveInfo ri = resolver.resolveActivity(new Intent("test.plugin.OPEN"), null, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals("test.plugin.MainActivity", ri.activityInfo.name);
        assertEquals(PLUGIN, ri.activityInfo.packageName);
        // Registered plugins' components also answer under the host package name.
        ComponentName hostAlias = new ComponentName(app.getPackageName(), "test.plugin.MainActivity");
        assertNotNull(resolver.getActivityInfo(hostAlias, 0));
        // Receivers answer broadcasts only, activities only activity queries.
        assertEquals(1, resolver.queryReceivers(new Intent("test.plugin.PING"), null, 0).size());
        assertTrue(resolver.queryActivities(new Intent("test.plugin.PING"), null, 0).isEmpty());
        // The first entry for the plugin carries exactly the one intent filter declared on the
        // receiver.
        assertEquals(1, resolver.getReceiverFilters(PLUGIN, 0).get(0).filters.size());
        assertEquals("1.3", resolver.getPackageInfo(PLUGIN, 0).versionName);

        // After the uninstall, every lookup made above gives null, the host-package alias
        // included, and the package is no longer reported as a plugin.
        PluginManager.getInstance().uninstall(PLUGIN);
        assertNull(resolver.resolveActivity(new Intent("test.plugin.OPEN"), null, 0));
        assertNull(resolver.getActivityInfo(hostAlias, 0));
        assertNull(PluginManager.getInstance().findPlugin(PLUGIN));
        assertFalse(PluginPackageQuery.isPluginPackage(PLUGIN));
    }

    @Test
    public void corruptApkReplacesThePluginWithNothing() throws Exception {
        // Here the path is the APK file itself, not its folder as in the first test.
        PluginManager.getInstance().install(new PluginInfo(PLUGIN, buildPluginApk(tmp.getRoot()).getPath()));
        File corrupt = tmp.newFile("corrupt.apk");
        Files.write(corrupt.toPath(), "PK not a zip".getBytes(StandardCharsets.UTF_8));

        // The file starts with the zip signature letters but is no zip, and the parser answers it
        // with null.
        assertNull(PackageParser.getInstance().parse(corrupt, 0));
        // Installing it under the same name drops the good plugin instead of keeping it: no
        // package info and no activity remain for it.
        PluginManager.getInstance().install(new PluginInfo(PLUGIN, corrupt.getPath()));
        assertNull(resolver.getPackageInfo(PLUGIN, 0));
        assertTrue(resolver.queryActivities(new Intent("test.plugin.OPEN"), null, 0).isEmpty());
    }

    @Test
    public void hookAnswersPackageLookupsForPlugins() throws Exception {
        PluginManager.getInstance().install(new PluginInfo(PLUGIN, buildPluginApk(tmp.getRoot()).getPath()));
        // The system package manager knows the host only, and tells which package it was asked about.
        final List<String> asked = new ArrayList<>();
        // The fake returns application info only for the host package, and that as a copy. It
        // records the package asked about by getInstallerPackageName, gives an empty list for
        // queryIntentActivities, and returns null for everything else.
        IPackageManager system = (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[]{IPackageManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getApplicationInfo":
                            return app.getPackageName().equals(args[0]) ? new ApplicationInfo(app.getApplicationInfo()) : null;
                        case "getInstallerPackageName":
                            asked.add((String) args[0]);
                            return null;
                        case "queryIntentActivities":
                            return new ParceledListSlice<>(new ArrayList<ResolveInfo>());
                        default:
                            return null;
                    }
                });
        // Robolectric's package manager is not swapped (and the fake is a Proxy itself, which
        // onHookInstall leaves alone), so the hook's handler is put over the fake directly.
        MiraPackageManagerProxy handler = new MiraPackageManagerProxy();
        // The handler hands on to this target the calls it does not answer itself. The
        // getInstallerPackageName call below shows this by reaching the fake.
        handler.setTarget(system);
        IPackageManager pm = (IPackageManager) ProxyCreator.createProxy(system, handler);

        // From API 33 the flags arrive as a long.
        PackageInfo info = pm.getPackageInfo(PLUGIN, PackageManager.GET_ACTIVITIES, 0);
        assertEquals(1, info.activities.length);
        // With these flags instead, the same lookup gives no PackageInfo at all.
        assertNull(pm.getPackageInfo(PLUGIN, 0x1000000, 0));
        // The host's meta-data is merged with the plugins' when asked for.
        Bundle meta = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA, 0).metaData;
        // The fake returned only the host's own application info, so this value can only come from
        // the plugin's manifest, merged in by the hook.
        assertEquals("plugin_value", meta.getString("plugin_key"));
        List<ResolveInfo> found = pm.queryIntentActivities(new Intent("test.plugin.OPEN"), null, 0, 0).getList();
        // The fake's list is empty, so this entry was added by the hook from the plugin's activity
        // filter.
        assertEquals("test.plugin.MainActivity", found.get(0).activityInfo.name);
        pm.getInstallerPackageName(PLUGIN);
        // The fake was asked about the host package, not the plugin, so the hook replaces the
        // plugin's name before handing the call on.
        assertEquals(app.getPackageName(), asked.get(0));
    }
}
