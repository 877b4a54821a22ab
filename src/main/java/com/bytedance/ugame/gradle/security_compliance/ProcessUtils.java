/*
 * Finds the name of the current process by trying four sources in turn and caching the first
 * non-null result in a static field. The order is the Application API on Android P and later, then
 * the hidden ActivityThread method via reflection, then the ActivityManager process list matched
 * by pid, and last the process cmdline file under /proc. Each source logs its failure and returns
 * null, so the next source is tried. Calls are not synchronized, so two threads may both run the
 * lookup and write the field.
 */
package com.bytedance.ugame.gradle.security_compliance;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("PrivateApi")
public class ProcessUtils {

    private static volatile String sCurrentProcessName;

    public static String getCurProcessName(Context context) {
        // Null and empty both count as not cached, so if every source fails, the next call runs
        // all four again.
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        sCurrentProcessName = getFromApplication();
        if (sCurrentProcessName == null) {
            sCurrentProcessName = getFromActivityThread();
        }
        if (sCurrentProcessName == null) {
            sCurrentProcessName = getFromAMS(context);
        }
        if (sCurrentProcessName == null) {
            sCurrentProcessName = getFromProc();
        }

        return sCurrentProcessName;
    }

    /**
     * The loop compares against this pid. A null process list throws inside the loop, and the
     * catch turns that into a null result.
     */
    private static String getFromAMS(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : ps) {
                if (info.pid == pid) {
                    // Writes the cache directly as well, and the caller then stores the same value
                    // again.
                    sCurrentProcessName = info.processName;
                    return info.processName;
                }
            }
        } catch (Throwable t) {
            Log.w("ProcessUtils", "Failed to get current process name from AMS", t);
        }
        return null;
    }

    private static String getFromActivityThread() {
        try {
            ClassLoader loader = Application.class.getClassLoader();
            // Passing false loads the class without running its static initializers. Only the
            // lookup and the call are needed.
            Class activityThread = Class.forName("android.app.ActivityThread", false, loader);
            Method m = activityThread.getDeclaredMethod("currentProcessName");
            m.setAccessible(true);
            // The method is static, so it is invoked with a null receiver.
            return (String) m.invoke(null);
        } catch (Throwable t) {
            Log.w("ProcessUtils", "Failed to get current process name from ActivityThread", t);
        }
        return null;
    }

    private static String getFromApplication() {
        // Application.getProcessName only exists from API 28 (P) on, so on older releases this
        // source yields null at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Method m = Application.class.getMethod("getProcessName");
                // Static method, hence the null receiver passed to invoke.
                return (String) m.invoke(null);
            } catch (Throwable t) {
                Log.w("ProcessUtils", "Failed to get current process name from Application", t);
            }
        }
        return null;
    }

    private static String getFromProc() {
        try {
            // For pid 1234 this reads /proc/1234/cmdline.
            String path = "/proc/" + android.os.Process.myPid() + "/cmdline";
            // ISO-8859-1 maps each byte to one char, so read returns plain byte values from 0 to
            // 255, and the loop can test for the zero byte directly.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "iso-8859-1"));
            String s;
            try {
                StringBuilder sb = new StringBuilder();
                int c;
                // cmdline is NUL-terminated; stop at the first NUL or end of stream
                while ((c = reader.read()) > 0) {
                    // The loop also stops on -1 at end of stream, so a file with no NUL still
                    // yields its full text.
                    sb.append((char) c);
                }
                s = sb.toString();
            } catch (Throwable readError) {
                // Closes the reader before rethrowing. A close failure is attached as suppressed
                // so the read error stays the primary one, and the outer catch logs it.
                try {
                    reader.close();
                } catch (Throwable closeError) {
                    readError.addSuppressed(closeError);
                }
                throw readError;
            }
            // If close throws here, the name already read is dropped and the outer catch returns
            // null.
            reader.close();
            return s;
        } catch (Throwable t) {
            Log.w("ProcessUtils", "Failed to get current process name from proc", t);
        }
        return null;
    }
}
