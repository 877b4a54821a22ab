package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the package channel and the attribution that packaging wrote into the installed APK, each
 * as the UTF-8 text of a zip entry; "" when the APK has none.
 */
public class ApkChannelUtils {
    static final String CHANNEL_ENTRY = "META-INF/gbsdk_channel";
    static final String ATTRIBUTION_ENTRY = "META-INF/gbsdk_attribution";

    public static String getChannelFromApk() {
        return readEntry(CHANNEL_ENTRY);
    }

    public static String getApkAttribution() {
        return readEntry(ATTRIBUTION_ENTRY);
    }

    private static String readEntry(String name) {
        String apkPath = ApkChannelFileProvider.getSourceDir();
        if (apkPath == null) {
            return "";
        }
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
                return out.toString("UTF-8").trim();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
