/*
 * Finds the installed APK's path and reads one zip entry from it as trimmed UTF-8 text. The path
 * comes from ApkChannelFileProvider first, then from the last answer of ApkChannelService. If
 * neither has one, a one-time bind to the service is started and the current call returns "". The
 * answer arrives asynchronously in onServiceConnected, so only later calls see it. Every failure,
 * from a missing path to an unreadable APK, yields "".
 */
package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the package channel and the attribution that packaging wrote into the installed APK, each
 * as the UTF-8 text of a zip entry (see README); "" when the APK has none. The APK's path comes
 * from ApkChannelFileProvider, or, in a process where the provider did not run, from
 * ApkChannelService.
 */
public class ApkChannelUtils {
    static final String CHANNEL_ENTRY = "META-INF/gbsdk_channel";
    static final String ATTRIBUTION_ENTRY = "META-INF/gbsdk_attribution";

    /**
     * Set by the service callback and read from any thread, hence volatile; stays null until the
     * first bind answers.
     */
    private static volatile String sServiceSourceDir;
    /**
     * True while a bind is in progress, so repeated calls don't stack binds.
     */
    private static volatile boolean sBinding;

    public static String getChannelFromApk() {
        return readEntry(CHANNEL_ENTRY);
    }

    public static String getApkAttribution() {
        return readEntry(ATTRIBUTION_ENTRY);
    }

    private static String getSourceDir() {
        String sourceDir = ApkChannelFileProvider.getSourceDir();
        if (sourceDir == null) {
            sourceDir = sServiceSourceDir;
            if (sourceDir == null) {
                // Starts the bind and still returns null for this call; only later calls see the
                // answer.
                fetchFromService(CommonCoreData.getInstance().getAppContext());
            }
        }
        return sourceDir;
    }

    /** Asks ApkChannelService once; the answer serves the calls after it arrives. */
    private static synchronized void fetchFromService(final Context context) {
        // A null context cannot bind, and a bind already in progress is not repeated.
        if (context == null || sBinding) {
            return;
        }
        sBinding = true;
        context.bindService(new Intent(context, ApkChannelService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    sServiceSourceDir = IApkChannelService.Stub.asInterface(binder).fetchSourceDir();
                } catch (RemoteException ignored) {
                    // The service's process died: the next call asks again.
                } finally {
                    // Cleared and unbound in every case, so a failed fetch can be retried by the
                    // next call.
                    sBinding = false;
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Lets a later call bind again if the connection is lost before an answer.
                sBinding = false;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private static String readEntry(String name) {
        String apkPath = getSourceDir();
        if (apkPath == null) {
            return "";
        }
        // Try-with-resources closes the zip and the entry stream on every path, including the
        // early returns.
        try (ZipFile apk = new ZipFile(apkPath)) {
            ZipEntry entry = apk.getEntry(name);
            if (entry == null) {
                return "";
            }
            try (InputStream in = apk.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Trimmed so surrounding whitespace or trailing newlines in the entry don't end up
                // in the value.
                return out.toString("UTF-8").trim();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
