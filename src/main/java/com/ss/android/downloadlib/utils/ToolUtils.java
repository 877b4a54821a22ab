/*
 * Static helpers for the download library: hex and MD5 digests, readable byte sizes, dotted
 * version comparison, package-manager queries about installed apps and downloaded APK files,
 * storage space, network state, JSON conversion and dp/px scaling. The install checks go through
 * getInstalledAppInfo and getInstalledAppStatus. Each reads the installed PackageInfo and judges
 * it against the download's version code and name through isAppNewVersion and compareVersion. The
 * APK-file helpers parse the archive with getPackageArchiveInfo and compare its package name or
 * version code with the installed package. Several methods fall back to the GlobalInfo context
 * when given none, and many catch failures and return a default such as false, null, "" or -1
 * instead of throwing. The only mutable state the methods share is the lazily cached package name.
 */
package com.ss.android.downloadlib.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtils {

    public static final String TAG = "ToolUtils";
    private static final int CACHE_SIZE = 73;
    private static final double COLOR_MAX = 120.0;
    private static Object[] EMPTY = new Object[0];
    private static Object[] sCache = new Object[CACHE_SIZE];
    /**
     * Lowercase digits indexed by a 4-bit nibble value 0..15; toHexString uses them to write each
     * byte as two characters.
     */
    final static char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final long KILOBYTE = 1024;
    private static final long MEGABYTE = 1048576;
    private static final long GIGABYTE = 1073741824;
    private static final long TERABYTE = 1099511627776L;
    /**
     * Holds the host app's package name once getPackageName has read it. It stays null until then.
     */
    private static String sPACKAGE_NAME = null;
    private static final int SIZE_16M = 16777216;

    public ToolUtils() {
    }

    @NonNull
    public static JSONObject mergeJson(JSONObject... args) {
        return com.ss.android.download.api.utils.ToolUtils.mergeJson(args);
    }

    public static JSONObject copyJson(JSONObject in, JSONObject out) {
        return com.ss.android.download.api.utils.ToolUtils.copyJson(in, out);
    }

    public static long optLong(JSONObject json, String key) {
        return com.ss.android.download.api.utils.ToolUtils.optLong(json, key);
    }

    public static String getNotEmptyStr(String... args) {
        return com.ss.android.download.api.utils.ToolUtils.getNotEmptyStr(args);
    }

    /**
     * Does nothing for a null JSON object or an empty key. By JSONObject.putOpt's contract, a null
     * value is also skipped. A JSONException, such as one for a non-finite number, is printed and
     * swallowed, so callers never see a failure.
     */
    public static void safePut(JSONObject json, String key, Object value) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                json.putOpt(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static String hexToString(String content) {
        return DownloadUtils.hexToString(content);
    }

    /**
     * Hashes the UTF-8 bytes of the text and returns 32 lowercase hex characters. It returns null
     * for null or empty input and for any exception, so null means either "nothing to hash" or
     * "hashing failed".
     */
    public static String md5Hex(String data) {
        try {
            if (data != null && data.length() != 0) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(data.getBytes("UTF-8"));
                byte[] digest = md5.digest();
                return toHexString(digest);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates over the whole array. A null array fails here on data.length with a
     * NullPointerException before the explicit null check in the overload runs.
     */
    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    /**
     * Writes length bytes starting at offset, high nibble first. A range that runs past the array
     * end, or a negative offset, throws IndexOutOfBoundsException.
     */
    public static String toHexString(byte[] data, int offset, int length) {
        if (data == null) {
            throw new NullPointerException("bytes is null");
        } else if (offset >= 0 && offset + length <= data.length) {
            char[] chars = new char[length * 2];
            int cursor = 0;

            for(int i = 0; i < length; ++i) {
                // The mask turns the signed byte into 0..255 so the shift and the table index stay
                // non-negative. For example, byte -1 becomes 255, which gives "ff".
                int current = data[i + offset] & 255;
                chars[cursor++] = HEX_CHARS[current >> 4];
                chars[cursor++] = HEX_CHARS[current & 15];
            }

            return new String(chars, 0, chars.length);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Picks the largest unit that the value reaches, trying TB down to B. For example, 1536 is
     * below the TB, GB and MB sizes but reaches 1024, so it is formatted as 1536/1024 = "1.5 KB".
     * Values below 1, including negatives, give "0 B".
     */
    public static String bytesToHuman(long bytesValue) {
        String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        long[] unitSizes = new long[]{TERABYTE, GIGABYTE, MEGABYTE, KILOBYTE, 1L};
        if (bytesValue < 1L) {
            return "0 " + units[units.length - 1];
        } else {
            for(int i = 0; i < unitSizes.length; ++i) {
                long unitSize = unitSizes[i];
                if (bytesValue >= unitSize) {
                    return formatBytes(bytesValue, unitSize, units[i]);
                }
            }

            return null;
        }
    }

    /**
     * The unit size 1 is not divided out, so plain byte counts print as whole numbers. The "#.##"
     * pattern keeps at most two decimals and drops trailing zeros. DecimalFormat follows the
     * default locale, so the decimal separator may be a comma.
     */
    private static String formatBytes(long bytesValue, long unitSize, String unit) {
        double result = (double)bytesValue;
        if (unitSize > 1L) {
            result /= (double)unitSize;
        }

        DecimalFormat fmt = new DecimalFormat("#.##");
        return fmt.format(result) + " " + unit;
    }

    /**
     * Returns the smallest value of the form 2^i - 12 (i from 4 to 31) that is at least need. For
     * example, need 20 fits 32-12 = 20, while need 21 moves up to 64-12 = 52. If no such value
     * fits, need is returned unchanged.
     */
    public static int idealByteArraySize(int need) {
        for(int i = 4; i < 32; ++i) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }

    public static int idealLongArraySize(int need) {
        // Scales the count to bytes, then back to elements. For example, need 3 becomes 24 bytes,
        // the next size up is 52, and 52/8 gives 6 longs.
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Resolves the URL as an ACTION_VIEW intent against the GlobalInfo context. Flags 0 count
     * every matching activity, not only default ones, unlike isIntentAvailable and
     * hasActivityForIntent.
     */
    public static boolean isOpenUrlValid(String openUrl) {
        if (TextUtils.isEmpty(openUrl)) {
            return false;
        } else {
            Context context = GlobalInfo.getContext();
            PackageManager packageManager = context.getPackageManager();
            Intent intentItem = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            List resList = packageManager.queryIntentActivities(intentItem, 0);
            return !resList.isEmpty();
        }
    }

    /**
     * Any failure, including a null context or a missing ConnectivityManager, gives false rather
     * than an exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A network that is absent or unavailable gives false.
            return networkInfo != null && networkInfo.isAvailable() ? ConnectivityManager.TYPE_WIFI == networkInfo.getType() : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null context falls back to GlobalInfo. NameNotFoundException from getPackageInfo, or any
     * other failure, leaves the result false, so false also covers "could not check".
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean result = false;
        if (context == null) {
            context = GlobalInfo.getContext();
        }

        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();

            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info != null) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Returns true when the installed copy needs no upgrade. If the download gives neither a code
     * nor a name, there is nothing to compare, so the result is true. A positive download code at
     * or below the installed code also gives true. Otherwise the names decide, and
     * compareVersion's -2 for an empty or non-numeric name counts as older. For example, installed
     * code 5 and name "2.0" against download code 7 and name "2.1" gives -1, so the result is
     * false.
     */
    private static boolean isAppNewVersion(int pkgVersionCode, int downloadVersionCode, String pkgVersionName, String downloadVersionName) {
        if (downloadVersionCode == 0 && TextUtils.isEmpty(downloadVersionName)) {
            return true;
        } else if (downloadVersionCode > 0 && pkgVersionCode >= downloadVersionCode) {
            return true;
        } else {
            return compareVersion(pkgVersionName, downloadVersionName) >= 0;
        }
    }

    // Returns 1, 0 or -1 by comparing dotted numeric versions, -2 if either is empty or not numeric.
    public static int compareVersion(String version1, String version2) {
        try {
            if (!TextUtils.isEmpty(version1) && !TextUtils.isEmpty(version2)) {
                if (version1.equals(version2)) {
                    return 0;
                } else {
                    // The pieces are compared numerically, not as text. For example, "1.10"
                    // against "1.9" has diff 10-9 = 1, so the result is 1. Any non-numeric piece
                    // throws NumberFormatException, which the catch turns into -2.
                    String[] version1Array = version1.split("\\.");
                    String[] version2Array = version2.split("\\.");
                    int minLen = Math.min(version1Array.length, version2Array.length);

                    int i = 0;
                    int diff = 0;
                    for(; i < minLen; ++i) {
                        diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
                        if (diff != 0) {
                            break;
                        }
                    }

                    // Equal shared pieces leave only the longer tail to decide. Trailing zeros do
                    // not count: "1.2.0" against "1.2" finds no piece above 0 and returns 0.
                    // "1.2.1" against "1.2" returns 1.
                    if (diff == 0) {
                        for(int j = i; j < version1Array.length; ++j) {
                            if (Integer.parseInt(version1Array[j]) > 0) {
                                return 1;
                            }
                        }

                        while(i < version2Array.length) {
                            if (Integer.parseInt(version2Array[i]) > 0) {
                                return -1;
                            }

                            ++i;
                        }

                        return 0;
                    } else {
                        return diff > 0 ? 1 : -1;
                    }
                }
            } else {
                return -2;
            }
        } catch (Exception e) {
            return -2;
        }
    }

    /**
     * The name is read again on every call while the cached value is empty. Once it has been set,
     * the cache is returned without touching GlobalInfo.
     */
    public static String getPackageName() {
        if (TextUtils.isEmpty(sPACKAGE_NAME) && GlobalInfo.getContext() != null) {
            try {
                sPACKAGE_NAME = GlobalInfo.getContext().getPackageName();
            } catch (Exception e) {
            }
        }

        return sPACKAGE_NAME;
    }

    /**
     * Returns a fresh DownloadInstallInfo whose status stays at its initial value when pkg is
     * empty, the package is not installed, or the context is missing (the resulting exception is
     * caught). For an installed package it records the version code and marks the status normal.
     * It is changed to upgrade only when the custom checker exists, has the upgrade check turned
     * on, and isAppNewVersion finds the installed copy older.
     */
    public static DownloadInstallInfo getInstalledAppInfo(String pkg, int downloadVersionCode, String versionName) {
        DownloadInstallInfo res = new DownloadInstallInfo();
        if (TextUtils.isEmpty(pkg)) {
            return res;
        } else {
            try {
                Context context = GlobalInfo.getContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    res.setVersionCode(packageInfo.versionCode);
                    res.setInstallStatus(DownloadInstallInfo.DOWNLOAD_INSTALL_NORMAL);
                    IDownloadCustomChecker customChecker = GlobalInfo.getDownloadCustomChecker();
                    if (customChecker != null && customChecker.isOpenUpgradeChecker() && !isAppNewVersion(packageInfo.versionCode, downloadVersionCode, packageInfo.versionName, versionName)) {
                        res.setInstallStatus(DownloadInstallInfo.DOWNLOAD_INSTALL_UPGRADE);
                    }

                    return res;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return res;
        }
    }

    /**
     * A null model counts as not installed. Otherwise the model's package, version code and
     * version name go through getInstalledAppInfo.
     */
    public static boolean isInstalledApp(DownloadModel downloadModel) {
        return downloadModel == null ? false : getInstalledAppInfo(downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getVersionName()).isInstall();
    }

    public static boolean isInstalledAppNeedUpgrade(String pkg, int downloadVersionCode, String versionName) {
        return getInstalledAppInfo(pkg, downloadVersionCode, versionName).isNeedUpgrade();
    }

    public static boolean isInstalledApp(String pkg, int downloadVersionCode, String versionName) {
        return getInstalledAppInfo(pkg, downloadVersionCode, versionName).isInstall();
    }

    /**
     * Unlike getInstalledAppInfo, this always applies the version comparison and does not consult
     * the custom checker. An installed but older app therefore reports upgrade even when that
     * checker is off.
     */
    public static int getInstalledAppStatus(String pkg, int downloadVersionCode, String versionName) {
        int res = DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT;
        if (TextUtils.isEmpty(pkg)) {
            return res;
        } else {
            try {
                Context context = GlobalInfo.getContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    res = DownloadInstallInfo.DOWNLOAD_INSTALL_NORMAL;
                    if (!isAppNewVersion(packageInfo.versionCode, downloadVersionCode, packageInfo.versionName, versionName)) {
                        res = DownloadInstallInfo.DOWNLOAD_INSTALL_UPGRADE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return res;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static void tryMoveAppToFront() {
        try {
            if (!GlobalInfo.getDownloadPermissionChecker().hasPermission(GlobalInfo.getContext(), "android.permission.REORDER_TASKS")) {
                return;
            }

            ActivityManager activityManager = (ActivityManager)GlobalInfo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            Iterator iterator = activityManager.getRunningTasks(20).iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo)iterator.next();
                String packageName = info.topActivity.getPackageName();
                if (GlobalInfo.getContext().getPackageName().equals(packageName)) {
                    activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the package has no launch activity. Otherwise the launcher category is
     * added if absent and the package restriction is cleared, so the intent is aimed by its
     * component alone.
     */
    public static Intent getLaunchIntent(Context context, String pkg) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return null;
        } else {
            if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }

            intent.setPackage(null);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY counts only the activities that startActivity could pick.
            List resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null && !resolveInfo.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Has three outcomes: null for a missing context or path, "" when the archive cannot be
     * parsed, and the package name otherwise.
     */
    public static String getPackageNameFromApk(Context context, String apkFilePath) {
        if (context != null && !TextUtils.isEmpty(apkFilePath)) {
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
            if (packageArchiveInfo != null) {
                return packageArchiveInfo.applicationInfo.packageName;
            }

            return "";
        } else {
            return null;
        }
    }

    /**
     * Runs only when the archive yields a non-empty package name. Both an unreadable APK and a
     * package that is not installed give false.
     */
    public static boolean isApkFileInstalled(Context context, String apkfilePath) {
        boolean ret = false;
        if (context != null && !TextUtils.isEmpty(apkfilePath)) {
            String packageName = getPackageNameFromApk(context, apkfilePath);
            if (!TextUtils.isEmpty(packageName)) {
                ret = isAppInstalled(context, packageName);
            }

            return ret;
        } else {
            return false;
        }
    }

    /**
     * Returns null for bad arguments or for a package that is not installed. Only
     * NameNotFoundException is caught here.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                icon = ai.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
            }

            return icon;
        } else {
            return icon;
        }
    }

    /**
     * Archive parsing does not fill in the source paths. Setting both to the APK lets loadIcon
     * read the icon from that file's own resources. Null is returned for bad arguments or an
     * unparseable archive, and a loadIcon failure is printed and also leaves null.
     */
    public static Drawable getApkIconFromApk(Context context, String apkSourcePath) {
        Drawable icon = null;
        if (context != null && !TextUtils.isEmpty(apkSourcePath)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apkSourcePath, 0);
            if (packageArchiveInfo != null) {
                ApplicationInfo appInfo = packageArchiveInfo.applicationInfo;
                appInfo.sourceDir = apkSourcePath;
                appInfo.publicSourceDir = apkSourcePath;

                try {
                    icon = appInfo.loadIcon(pm);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return icon;
            } else {
                return icon;
            }
        } else {
            return icon;
        }
    }

    /**
     * Uses the same source-path setup as getApkIconFromApk so the label comes from the APK itself.
     * The result is null for bad arguments or an unparseable archive. Unlike the icon helper, a
     * loadLabel failure here is not caught.
     */
    public static String getAppNameFromApK(Context context, String apkSourcePath) {
        String result = null;
        if (context != null && !TextUtils.isEmpty(apkSourcePath)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apkSourcePath, 0);
            if (packageArchiveInfo != null) {
                ApplicationInfo appInfo = packageArchiveInfo.applicationInfo;
                appInfo.sourceDir = apkSourcePath;
                appInfo.publicSourceDir = apkSourcePath;
                result = appInfo.loadLabel(pm).toString();
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * Returns "" for bad arguments, a missing file, an unparseable archive or any exception.
     * Otherwise it returns the archive's package name.
     */
    public static String getDownloadAppPackageName(Context context, String apkSourcePath) {
        String packageName = "";
        if (context != null && !TextUtils.isEmpty(apkSourcePath)) {
            try {
                File file = new File(apkSourcePath);
                if (file.exists()) {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    if (packageArchiveInfo == null) {
                        return "";
                    }

                    packageName = packageArchiveInfo.packageName;
                }

                return packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return packageName;
    }

    /**
     * Returns "" when arguments are missing or the package is not installed. That cannot be told
     * apart from an installed app whose version name is empty.
     */
    public static String getVersionName(Context context, String pkg) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    return packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns -1 as the "unknown" marker, both for missing arguments and for packages that are not
     * installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Reads the caller's own target SDK from its PackageInfo. If the lookup fails it returns 0.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return targetSdkVersion;
    }

    public static boolean isFileExists(String downloadFilePath) {
        if (!TextUtils.isEmpty(downloadFilePath)) {
            File file = new File(downloadFilePath);
            return file.exists();
        } else {
            return false;
        }
    }

    // Colours whose RGB distance is below COLOR_MAX count as similar; alpha is ignored.
    public static boolean isColorSimilar(int color1, int color2) {
        // The OR sets the top byte of both values, so colours that differ only in alpha compare as
        // their RGB parts. For example, (255,0,0) against (200,0,0) has distance 55, which is
        // below 120, so they count as similar. The largest possible distance is about 441.
        if (color1 == color2) {
            return true;
        } else {
            color1 |= -16777216;
            color2 |= -16777216;
            int diffRed = Color.red(color1) - Color.red(color2);
            int diffGreen = Color.green(color1) - Color.green(color2);
            int diffBlue = Color.blue(color1) - Color.blue(color2);
            return Math.sqrt((double)(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue)) < COLOR_MAX;
        }
    }

    /**
     * Cuts str to at most length characters. A length of 0 returns "" even for null input. A null
     * or shorter string is returned unchanged.
     */
    public static String getFixLengthString(String str, int length) {
        if (length == 0) {
            return "";
        } else {
            return !TextUtils.isEmpty(str) && str.length() > length ? str.substring(0, length) : str;
        }
    }

    /**
     * Parses the archive with GET_SIGNATURES. Any Throwable, including a null context or path, is
     * printed and gives null, as does an unparseable file.
     */
    public static Signature[] getSignaturesByApkFilePath(Context context, String filePath) {
        try {
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (packageArchiveInfo != null) {
                return packageArchiveInfo.signatures;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the installed package's signatures. A missing package or any other Throwable is
     * printed and gives null.
     */
    public static Signature[] getSignaturesByPackageName(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                return packageInfo.signatures;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The same reference, including both null, counts as a match. Otherwise both arrays must be
     * non-null, the same length, and equal at each index, with nulls allowed only at the same
     * positions. Order matters, so the same signatures in another order do not match.
     */
    public static boolean isSignatureMatch(Signature[] signs1, Signature[] signs2) {
        if (signs1 == signs2) {
            return true;
        } else if (signs1 != null && signs2 != null) {
            if (signs1.length != signs2.length) {
                return false;
            } else {
                for(int i = 0; i < signs1.length; ++i) {
                    if (signs1[i] == null && signs2[i] != null || signs1[i] != null && !signs1[i].equals(signs2[i])) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The external files dir has the form <storage>/Android/data/<own package>/files. Going up to
     * its parent and then taking that parent's parent gives the shared Android/data directory, and
     * dirName is appended to it. isAppActivatedByPKG passes another app's package name here.
     */
    public static File getExtDir(Context context, String dirName) {
        File externalFileDir = context.getExternalFilesDir(null);
        File parentFile = externalFileDir.getParentFile();
        String path = null;
        if (parentFile != null) {
            path = parentFile.getParent();
        }

        File file = new File(path + File.separator + dirName);
        Logger.d(TAG, "getExtDir: file.toString()-->" + file.toString());
        return file;
    }

    /**
     * Returns defValue if reading the external storage root throws. Otherwise the value from
     * getAvailableSpaceBytes is returned.
     */
    public static long getExternalAvailableSpaceBytes(long defValue) {
        try {
            File file = Environment.getExternalStorageDirectory();
            return getAvailableSpaceBytes(file, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * The parameter doubles as the result. It keeps the caller's default when dir is null or the
     * DownloadUtils lookup throws, and it is replaced only on success.
     */
    public static long getAvailableSpaceBytes(File dir, long defValue) {
        if (dir == null) {
            return defValue;
        } else {
            try {
                defValue = DownloadUtils.getAvailableSpaceBytes(dir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return defValue;
        }
    }

    /**
     * Returns -1 for a null dir, for any Throwable from StatFs, and on API levels below 18, where
     * StatFs.getTotalBytes does not exist.
     */
    public static long getTotalSpaceBytes(File dir) {
        long totalSpace = -1L;
        if (dir == null) {
            return -1L;
        } else {
            try {
                StatFs stat = new StatFs(dir.getAbsolutePath());
                if (Build.VERSION.SDK_INT >= 18) {
                    totalSpace = stat.getTotalBytes();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return totalSpace;
        }
    }

    public static boolean isNoSpaceLeftStatus(BaseException e) {
        if (e == null) {
            return false;
        } else {
            int status = e.getErrorCode();
            String msg = e.getMessage();
            // NO_SPACE and 1052 always count as no-space errors. The other four codes count only
            // when the message carries the ENOSPC text.
            return status == BaseException.NO_SPACE || status == 1052 || (status == BaseException.IO || status == 1039 || status == 1040 || status == 1036) && !TextUtils.isEmpty(msg) && msg.contains("ENOSPC (No space left on device)");
        }
    }

    /**
     * Streams the file through MD5 in 8 KB chunks, so large files are never held in memory. A
     * missing or unreadable file gives null. The stream is closed in finally whether or not
     * hashing succeeded.
     */
    public static String md5Hex(File file) {
        FileInputStream is = null;

        String hex;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (md5 == null) {
                return null;
            }

            is = new FileInputStream(file);
            byte[] buffer = new byte[8192];

            int read;
            while((read = is.read(buffer, 0, buffer.length)) > 0) {
                md5.update(buffer, 0, read);
            }

            byte[] digest = md5.digest();
            hex = toHexString(digest);
            return hex;
        } catch (Exception e) {
            hex = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        return hex;
    }

    public static boolean isDownloadFileExist(String downloadFilePath) {
        if (TextUtils.isEmpty(downloadFilePath)) {
            return false;
        } else {
            File file = new File(downloadFilePath);
            if (!file.exists()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns true only when the file exists, parses, names exactly packageName, and that package
     * is installed with the same version code. A missing file, a different package, an uninstalled
     * package or any exception gives false.
     */
    public static boolean isApkVersionMatch(Context context, String downloadFilePath, String packageName) {
        if (context != null && !TextUtils.isEmpty(downloadFilePath) && !TextUtils.isEmpty(packageName)) {
            try {
                File file = new File(downloadFilePath);
                if (file.exists()) {
                    PackageInfo downloadPkgInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    if (downloadPkgInfo == null) {
                        return false;
                    }

                    if (!downloadPkgInfo.packageName.equals(packageName)) {
                        return false;
                    }

                    int downloadVersionCode = downloadPkgInfo.versionCode;
                    PackageInfo installedPkgInfo = null;

                    try {
                        installedPkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    return installedPkgInfo != null && downloadVersionCode == installedPkgInfo.versionCode;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Takes the package name from the archive itself. It returns true when that package is
     * installed at a version code equal to or above the file's. For example, a file at code 10
     * against an installed code 12 gives true. An uninstalled package, a missing or unparseable
     * file, or any exception gives false.
     */
    public static boolean isApkNotNewerThanInstalled(Context context, String downloadFilePath) {
        if (context != null && !TextUtils.isEmpty(downloadFilePath)) {
            try {
                File file = new File(downloadFilePath);
                if (file.exists()) {
                    PackageInfo downloadPkgInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    if (downloadPkgInfo == null) {
                        return false;
                    }

                    String packageName = downloadPkgInfo.packageName;
                    int downloadVersionCode = downloadPkgInfo.versionCode;
                    PackageInfo installedPkgInfo = null;

                    try {
                        installedPkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    return installedPkgInfo != null && downloadVersionCode <= installedPkgInfo.versionCode;
                }

                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean isInstalledPackageMatch(Context context, String downloadFilePath, String packageName) {
        // Returns true when either the APK's version code matches the installed one or the package
        // is installed at all. So any installed packageName passes, even one whose file differs.
        return !isApkVersionMatch(context, downloadFilePath, packageName) && !isAppInstalled(context, packageName) ? false : true;
    }

    public static boolean isInstalledApp(NativeDownloadModel downloadModel) {
        return downloadModel == null ? false : getInstalledAppInfo(downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getVersionName()).isInstall();
    }

    /**
     * Finds the download record by the model's download id and parses the saved APK at its save
     * path and name. A null model, an unknown id or any Throwable from parsing gives null.
     */
    public static PackageInfo getApkFilePackageInfo(NativeDownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        } else {
            Downloader downloader = Downloader.getInstance(GlobalInfo.getContext());
            DownloadInfo info = downloader.getDownloadInfo(downloadModel.getDownloadId());
            if (info == null) {
                return null;
            } else {
                try {
                    return AppDownloadUtils.parseApkFile(GlobalInfo.getContext(), info, info.getSavePath(), info.getName());
                } catch (Throwable e) {
                    return null;
                }
            }
        }
    }

    /**
     * Uses the package of the first resolved activity that has activityInfo. If nothing resolves,
     * packageName stays null and isAppActivatedByPKG returns false for it.
     */
    @WorkerThread
    public static boolean isAppActivatedByUrl(String url) {
        Context context = GlobalInfo.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        String packageName = null;
        Iterator iterator = activities.iterator();

        while(iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo)iterator.next();
            if (info.activityInfo != null) {
                Logger.d(TAG, "activity.resolvePackageName-->" + info.activityInfo.packageName);
                packageName = info.activityInfo.packageName;
                break;
            }
        }

        return isAppActivatedByPKG(packageName);
    }

    // An app counts as activated when its external data dir was modified after its last update.
    @WorkerThread
    public static boolean isAppActivatedByPKG(String packageName) {
        Context context = GlobalInfo.getContext();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else if (!isAppInstalled(context, packageName)) {
            return false;
        } else {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // With get_ext_dir_mode 0 under scoped storage, the directory check is skipped and the
            // result is true. Scoped storage here means Android 10 or later with a target of 29
            // and no legacy storage, or a target above 29.
            if (GlobalInfo.getDownloadSettings().optInt("get_ext_dir_mode") == 0 && Build.VERSION.SDK_INT >= 29 && (targetSdkVersion == 29 && !Environment.isExternalStorageLegacy() || targetSdkVersion > 29)) {
                return true;
            } else {
                try {
                    File externalFilesDir;
                    // Mode 1 on Android 10 or later with a target of 29 or more finds the other
                    // app's directory through getExtDir. Otherwise it builds <external
                    // storage>/Android/data/<package> directly.
                    if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29 && GlobalInfo.getDownloadSettings().optInt("get_ext_dir_mode") == 1) {
                        externalFilesDir = getExtDir(context, packageName);
                    } else {
                        externalFilesDir = new File(Environment.getExternalStorageDirectory().getPath(), "Android/data/" + packageName);
                    }

                    if (!externalFilesDir.exists()) {
                        return false;
                    } else {
                        long storeLastTime = FileUtils.getLastModifiedTime(externalFilesDir);
                        PackageManager packageManager = context.getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        // The directory's modification time must be later than the package's last
                        // install or update time. An app whose directory was not touched since
                        // then reads as not activated. A missing directory gives false, while any
                        // exception above gives true.
                        return packageInfo != null && packageInfo.lastUpdateTime < storeLastTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }
    }

    /**
     * A null intent gives false, and a null context falls back to GlobalInfo. MATCH_DEFAULT_ONLY
     * counts only activities that could answer an implicit start.
     */
    public static boolean hasActivityForIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        } else {
            if (context == null) {
                context = GlobalInfo.getContext();
            }

            PackageManager packageManager = context.getPackageManager();
            List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return activities != null && activities.size() > 0;
        }
    }

    @NonNull
    public static JSONObject ensureJsonObject(JSONObject jsonObject) {
        return com.ss.android.download.api.utils.ToolUtils.ensureJsonObject(jsonObject);
    }

    @NonNull
    public static <T> T getNonNull(T... args) {
        if (args != null) {
            int length = args.length;

            for(int i = 0; i < length; ++i) {
                Object object = args[i];
                if (object != null) {
                    return (T) object;
                }
            }

            throw new IllegalArgumentException("args is null");
        } else {
            throw new IllegalArgumentException("args is null");
        }
    }

    /**
     * Returns an empty map for null input. Each value goes through optString, so numbers, booleans
     * and nested objects are stored in string form. If iteration throws, the map keeps the entries
     * copied so far.
     */
    @NonNull
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> hashMap = new HashMap();
        if (jsonObject == null) {
            return hashMap;
        } else {
            try {
                Iterator iterator = jsonObject.keys();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    hashMap.put(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return hashMap;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. For
     * example, 10dp at density 2.75 is 27.5 + 0.5, which gives 28.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5F);
    }

    /**
     * Uses the same half-up rounding in reverse. For example, 28px at density 2.75 is about 10.18
     * + 0.5, which gives 10dp.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }
}
