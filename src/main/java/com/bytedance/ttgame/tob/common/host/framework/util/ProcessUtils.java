/*
 * Finds the name of the running process and compares it with the app's package name.
 * getProcessName tries the static cache first, then looks up its own pid in the ActivityManager's
 * list of running processes, then reads the process's cmdline file under /proc. The result of the
 * last step that ran is stored in the shared static field. The two checks compare the name from
 * the security_compliance ProcessUtils against the package name, or against the package name plus
 * ":hunter".
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 进程工具类
 */
public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    // 当前进程名缓存，进程存活期间不会变化
    private static String sCurProcessName;

    /**
     * 从 proc 文件系统中获取当前进程名
     * @return 进程名，读取失败返回 null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getCurProcessNameFromProc() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                        "iso-8859-1"))) {
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline holds NUL-separated arguments, so read() returns 0 at the first NUL (or -1
            // at the end) and only the first argument, the process name, is kept. ISO-8859-1 maps
            // each byte to one char, so the cast keeps the bytes unchanged, e.g.
            // "com.example:push\0..." gives "com.example:push".
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable ex) {
            // Any failure, such as a missing file or an I/O error, yields null.
            return null;
        }
    }

    public static String getProcessName(Context context) {

        // 优先使用缓存的进程名
        String processName = sCurProcessName;
        // isEmpty treats both null and "" as missing, so a null stored after a failed lookup is
        // retried on the next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 通过 ActivityManager 获取当前进程名
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null list or a missing service throws inside the try, and the method falls through
            // to the /proc read.
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : am.getRunningAppProcesses()) {
                if (appProcessInfo.pid == pid) {
                    ALogger.d(TAG, "processName" + appProcessInfo.processName);
                    sCurProcessName = appProcessInfo.processName;
                    return sCurProcessName;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 从 proc 获取当前进程名
        sCurProcessName = getCurProcessNameFromProc();
        return sCurProcessName;
    }

    /**
     * 检测当前是否在主进程
     * @param context 上下文信息
     * @return 是否在主进程
     */
    public static boolean isInMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String curProcessName = com.bytedance.ugame.gradle.security_compliance.ProcessUtils.getCurProcessName(context);
        String packageName = context.getPackageName();

        // Calling equals on the package name means a null process name gives false rather than
        // throwing.
        return packageName.equals(curProcessName);
    }

    public static boolean isInThanosHunterProcess(Context context) {
        if (context == null) {
            return false;
        }
        String curProcessName = com.bytedance.ugame.gradle.security_compliance.ProcessUtils.getCurProcessName(context);
        // Example: package "com.example.game" gives "com.example.game:hunter".
        String hunterProcessName = context.getPackageName()+":hunter";

        return curProcessName.equals(hunterProcessName);
    }

    /**
     * 杀死当前进程
     */
    public static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
