/*
 * Tests the secondary dex check at start with fake APKs whose entries only carry dex names. Where
 * the VM handles multidex, or the APK has a single dex, the start goes on at once; otherwise it
 * blocks until the waiting activity has installed the dex. MultiDex.IS_VM_MULTIDEX_CAPABLE is a
 * shared static, so tearDown sets it back to true after every test.
 */
package com.bytedance.ttgame.tob.common.host.api.multidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.R;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.framework.multidex.MultiDex;
import com.bytedance.ttgame.tob.common.host.framework.multidex.MultiDexExtractor;

import jaldalix.common.host.FieldAccessor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DexLoadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect this marker while the dex is loading and expect it gone afterwards.
     */
    private final File marker = new File(app.getCacheDir(), "load_dex.tmp");

    /**
     * Each entry holds only its own name as bytes, enough for the entry list and a CRC; sourceDir
     * points at the zip so the code under test takes it as the app's APK.
     */
    private File apk(String... dexNames) throws Exception {
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : dexNames) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        return apk;
    }

    @After
    public void tearDown() {
        MultiDex.IS_VM_MULTIDEX_CAPABLE = true;
    }

    @Test
    public void startGoesStraightOnWhereNoSecondaryDexNeedsLoading() throws Exception {
        // The JVM counts as a multidex VM: the start passes the dex check without the activity. It
        // runs once per process and Robolectric keeps its flag across tests, so it runs again here.
        assertTrue(MultiDex.IS_VM_MULTIDEX_CAPABLE);
        FieldAccessor.writeField(GBCommonSDK.class, "isExecuteAttachBaseContext", false);
        GBCommonSDK.attachBaseContext(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Elsewhere an APK without a secondary dex is only recorded, so the next start skips it. The
        // start's check has passed before a test can make the VM count as one without multidex,
        // so the dex loading is called here as attachBaseContext calls it.
        MultiDex.IS_VM_MULTIDEX_CAPABLE = false;
        File apk = apk("classes.dex");
        DexHelper.tryLoadPlugin(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Not modified means the APK's CRC was stored on this pass.
        assertFalse(MultiDexExtractor.isModified(app, apk, MultiDexExtractor.getZipCrc(apk)));
    }

    @Test
    public void secondaryDexIsInstalledWhileTheWaitingActivityShows() throws Exception {
        MultiDex.IS_VM_MULTIDEX_CAPABLE = false;
        apk("classes.dex", "classes2.dex");
        // The start waits in attachBaseContext until the ":nodex" activity has installed the dex.
        Thread start = new Thread(() -> DexHelper.tryLoadPlugin(app));
        start.start();
        Intent started = null;
        // Polls up to 200 × 20 ms, about four seconds, for the activity that the blocked start
        // launches.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertTrue(marker.exists());
        // The start must still be blocked while the activity is pending.
        assertTrue(start.isAlive());

        // The support library installs in the activity's process; on the JVM it cannot patch the
        // class loader, so it is shown a VM that loads secondary dex files itself.
        String vm = System.getProperty("java.vm.version");
        System.setProperty("java.vm.version", "2.1.0");
        try {
            Robolectric.buildActivity(LoadDexActivity.class, started).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.load_dex_waiting),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Waits up to ten seconds for the start to return once the activity has installed the
            // dex.
            start.join(10_000);
        } finally {
            // The property is process-wide, so it is put back even when the activity fails.
            System.setProperty("java.vm.version", vm);
        }
        assertFalse(start.isAlive());
        assertFalse(marker.exists());
        // Runs the queued main-thread work, after which the waiting dialog must be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
