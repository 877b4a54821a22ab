/*
 * Keeps a short-lived, in-memory list of apps seen as installed, each stamped with the time it was
 * recorded, and uses it to judge whether an install started from a download model ended with some
 * other app. add looks the package up through the PackageManager and appends a record. add, remove
 * and the lookups call checkExpireTime before reading the list, which drops records older than
 * thirty minutes from its front. checkIfHijackedByAnotherInstalledApp compares the model's app
 * name, package name, version name and version code against records made since the model's
 * jump-install time, and returns the strongest match with an error code. The list is shared
 * through a singleton and is changed only while holding its own monitor.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.ToolUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledAppManager {


    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long EXPIRE_TIME = 30 * 60 * 1000; // 30min

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile InstalledAppManager sInstance;

    /**
     * Kept in insertion order, which is also installedTime order because add stamps each record
     * with the current time; checkExpireTime and peek depend on that order.
     */
    private final LinkedList<AppInfo> mApkList = new LinkedList<>();

    /**
     * Package-name tokens that never count as a match in isPkgNameFuzzyMatched, because many
     * unrelated packages share them.
     */
    private static final String[] PKG_NAME_FUZZY_MATCH_EXCLUDES
            = new String[]{"com", "android", "ss"};
    // Indexed like the match slots in checkIfHijackedByAnotherInstalledApp: same app name, related app name,
    // related package name, fuzzy package name, same version name, same version code
    private static final int[] INSTALL_FINISH_HIJACK_ERROR_CODES = new int[]{
            3101,
            3102,
            3103,

            3201,

            3202,
            3203,
    };

    private InstalledAppManager() {
    }

    public static InstalledAppManager getInstance() {
        // The manager's methods begin by passing their arguments to PatchProxy.proxy; when it
        // returns a non-null result, the method returns that result, or just returns, instead of
        // running its own body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "948293046f7ceded937b36810aa2a9e5");
        if (result != null) {
            return (InstalledAppManager) result.result;
        }
        // Double-checked locking; sInstance is volatile, so a thread that sees it non-null also
        // sees a fully built instance.
        if (sInstance == null) {
            synchronized (InstalledAppManager.class) {
                if (sInstance == null) {
                    sInstance = new InstalledAppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a record from the installed package's version code, version name and label, stamped
     * with the current time rather than the real install time; returns null when the package is
     * not installed or the lookup throws.
     */
    private AppInfo createApkInfo(String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pkgName}, this, changeQuickRedirect, false,
                "da19b2df3abbe7a2968d9ddecf7f218d");
        if (result != null) {
            return (AppInfo) result.result;
        }
        try {
            final PackageManager pm = GlobalInfo.getContext().getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi != null) {
                return new AppInfo(
                        pkgName,
                        pi.versionCode,
                        pi.versionName,
                        String.valueOf(pm.getApplicationLabel(pi.applicationInfo)),
                        System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits both names on dots and returns true once two tokens of a, outside the excluded set,
     * are found in b at or after the cursor j. j moves forward only on an in-place match, so order
     * is partly kept. Example: "com.example.news.lite" against "org.example.news" gives "com"
     * excluded (j stays 0), "example" found at index 1 (count 1), "news" found at index 2 (count
     * 2), so true. Each matching position counts, so "x.foo" against "foo.foo" also reaches two.
     */
    private static boolean isPkgNameFuzzyMatched(String aPkgName, String bPkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aPkgName, bPkgName}, null, changeQuickRedirect, true,
                "b453e91ef4b8abd82b92db43f33e0a1e");
        if (result != null) {
            return (Boolean) result.result;
        }
        try {
            String[] aPkgNameItems = aPkgName.split("\\.");
            String[] bPkgNameItems = bPkgName.split("\\.");
            if (aPkgNameItems.length == 0 || bPkgNameItems.length == 0) {
                return false;
            }
            int j = 0;
            int matchedCount = 0;
            for (String aPkgNameItem : aPkgNameItems) {
                boolean isMatchedWithExcludes = false;
                for (String excludedName : PKG_NAME_FUZZY_MATCH_EXCLUDES) {
                    if (excludedName.equals(aPkgNameItem)) {
                        // An excluded token only moves the cursor past the same token in b; it
                        // never adds to matchedCount.
                        if (j < bPkgNameItems.length && excludedName.equals(bPkgNameItems[j])) {
                            j++;
                        }
                        isMatchedWithExcludes = true;
                        break;
                    }
                }
                if (!isMatchedWithExcludes) {
                    for (int k = j; k < bPkgNameItems.length; k++) {
                        String bPkgNameItem = bPkgNameItems[k];
                        if (aPkgNameItem.equals(bPkgNameItem)) {
                            if (k == j) {
                                j++;
                            }
                            matchedCount++;
                            if (matchedCount >= 2) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加app安装记录
     */
    public void add(String pkgName) {
        if (PatchProxy.proxy(new Object[]{pkgName}, this, changeQuickRedirect, false,
                "3583a6ca8155c7ddde6b4c47476c6732") != null) {
            return;
        }
        // Expiry runs before the empty check, so even a call with an empty name prunes old
        // records.
        checkExpireTime();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppInfo appInfo = createApkInfo(pkgName);
        // Packages the PackageManager cannot resolve are not recorded.
        if (appInfo != null) {
            synchronized (mApkList) {
                mApkList.add(appInfo);
            }
        }
    }

    /**
     * 从安装记录中移除指定包名的app信息
     */
    public void remove(String pkgName) {
        if (PatchProxy.proxy(new Object[]{pkgName}, this, changeQuickRedirect, false,
                "ed8863e591235235783e0d47f295798a") != null) {
            return;
        }
        checkExpireTime();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                if (pkgName.equals(apkInfo.pkgName)) {
                    iterator.remove();
                    // Only the first, oldest record for the name is removed; records added twice
                    // for the same package stay.
                    break;
                }
            }
        }
    }

    /**
     *
     * peek最早的app安装记录，不会从安装记录中删除
     */
    @Nullable
    public AppInfo peek() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "2cca44d5319371dd054f9d09f5fd13eb");
        if (result != null) {
            return (AppInfo) result.result;
        }
        checkExpireTime();
        synchronized (mApkList) {
            // The head is the oldest record still within the thirty-minute window, or null when
            // the list is empty.
            return mApkList.peek();
        }
    }

    public AppInfo getLatestInstalledApp(final NativeDownloadModel model){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
                "bc11a89d07a4ca69e9f276854e77e1da");
        if (result != null) {
            return (AppInfo) result.result;
        }
        if (model == null) {
            return null;
        }
        checkExpireTime();
        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                // Strictly later than the jump time; because the list is in time order, this
                // yields the earliest such record, not the newest.
                if(apkInfo.installedTime > model.getJumpInstallTime()){
                    return apkInfo;
                }
            }
        }
        return null;
    }

    /**
     *
     * get指定包名的app信息
     */
    public AppInfo get(String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pkgName}, this, changeQuickRedirect, false,
                "be0ed876be7ed3a6b95eae9dbf4df9f3");
        if (result != null) {
            return (AppInfo) result.result;
        }
        checkExpireTime();
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                // Returns the oldest matching record when a package was added more than once.
                if (pkgName.equals(apkInfo.pkgName)) {
                    return apkInfo;
                }
            }
        }
        return null;
    }

    /**
     * 检测是否被其他已安装的应用劫持
     * <p>
     * 判端条件，对比安装任务安装记录中在其之后安装的所有其他的app，其中只要有一条信息能找到匹配则认为被劫持
     */
    @SuppressWarnings("unchecked")
    public Pair<AppInfo, Integer> checkIfHijackedByAnotherInstalledApp(NativeDownloadModel model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
                "bd214c126cf879de30455f425949ff21");
        if (result != null) {
            return (Pair<AppInfo, Integer>) result.result;
        }
        if (model == null) {
            return null;
        }
        try {
            checkExpireTime();
            // An empty list means nothing can have replaced the install, so no APK file is read.
            if (mApkList.isEmpty()) {
                return null;
            }
            String modelAppName = model.getAppName();
            String modelPkgName = model.getPackageName();
            String modelVersionName = model.getVersionName();
            int modelVersionCode = model.getVersionCode();
            // One slot per error code; each slot holds the record that first met that criterion.
            AppInfo[] hijackedResults = new AppInfo[INSTALL_FINISH_HIJACK_ERROR_CODES.length];
            // The downloaded APK's package info is read lazily, only when a model field is
            // missing, and reused for later fields and records once it is non-null.
            PackageInfo pkgInfoFile = null;
            synchronized (mApkList) {
                Iterator<AppInfo> iterator = mApkList.iterator();
                while (iterator.hasNext()) {
                    AppInfo apkInfo = iterator.next();
                    // Records made before the model's jump-install time are skipped; a record made
                    // at exactly that time is still compared.
                    if (apkInfo.installedTime < model.getJumpInstallTime()) {
                        continue;
                    }
                    // AppName
                    if (TextUtils.isEmpty(modelAppName)) {
                        if (pkgInfoFile == null) {
                            pkgInfoFile = ToolUtils.getApkFilePackageInfo(model);
                        }
                        if (pkgInfoFile != null) {
                            try {
                                modelAppName = String.valueOf(GlobalInfo.getContext().getPackageManager()
                                        .getApplicationLabel(pkgInfoFile.applicationInfo));
                            } catch (Throwable ignored) {}
                        }
                    }
                    if (!TextUtils.isEmpty(modelAppName)
                            && !TextUtils.isEmpty(apkInfo.appName)) {
                        // AppInfo stores names in lower case, so the model value is lowered before
                        // each comparison.
                        modelAppName = modelAppName.toLowerCase();
                        if (modelAppName.equals(apkInfo.appName)) {
                            hijackedResults[0] = apkInfo;
                            // Name matches and the package containment match stop the scan at
                            // once; the later checks only fill their slot the first time and keep
                            // scanning for a stronger match.
                            break;
                        }
                        if (modelAppName.contains(apkInfo.appName) ||
                                apkInfo.appName.contains(modelAppName)) {
                            hijackedResults[1] = apkInfo;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(modelPkgName)) {
                        if (pkgInfoFile == null) {
                            pkgInfoFile = ToolUtils.getApkFilePackageInfo(model);
                        }
                        if (pkgInfoFile != null) {
                            modelPkgName = pkgInfoFile.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(modelPkgName)
                            && !TextUtils.isEmpty(apkInfo.pkgName)) {
                        modelPkgName = modelPkgName.toLowerCase();
                        // Containment in either direction counts, e.g. "a.b" and "a.b.lite".
                        if (modelPkgName.contains(apkInfo.pkgName) ||
                                apkInfo.pkgName.contains(modelPkgName)) {
                            hijackedResults[2] = apkInfo;
                            break;
                        }
                        if (hijackedResults[3] != null) {
                            continue;
                        }
                        if (isPkgNameFuzzyMatched(modelPkgName, apkInfo.pkgName)) {
                            hijackedResults[3] = apkInfo;
                            continue;
                        }
                    }
                    // The version name and version code checks are reached only when neither name
                    // check nor package check ended the pass for this record.
                    if (hijackedResults[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(modelVersionName)) {
                        if (pkgInfoFile == null) {
                            pkgInfoFile = ToolUtils.getApkFilePackageInfo(model);
                        }
                        if (pkgInfoFile != null) {
                            modelVersionName = pkgInfoFile.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(modelVersionName)
                            && !TextUtils.isEmpty(apkInfo.versionName)) {
                        modelVersionName = modelVersionName.toLowerCase();
                        if (modelVersionName.equals(apkInfo.versionName)) {
                            hijackedResults[4] = apkInfo;
                            continue;
                        }
                    }
                    if (hijackedResults[5] != null) {
                        continue;
                    }
                    // A non-positive version code counts as missing; if no APK info is found it
                    // stays as is and is still compared.
                    if (modelVersionCode <= 0) {
                        if (pkgInfoFile == null) {
                            pkgInfoFile = ToolUtils.getApkFilePackageInfo(model);
                        }
                        if (pkgInfoFile != null) {
                            modelVersionCode = pkgInfoFile.versionCode;
                        }
                    }
                    if (modelVersionCode == apkInfo.versionCode) {
                        hijackedResults[5] = apkInfo;
                    }
                }
            }
            // Slots are scanned in order, so a lower index wins: an exact app-name match outranks
            // a fuzzy package match found earlier in the list.
            for (int k = 0; k < hijackedResults.length; k++) {
                AppInfo hijackedResult = hijackedResults[k];
                if (hijackedResult != null) {
                    return new Pair<>(hijackedResult, INSTALL_FINISH_HIJACK_ERROR_CODES[k]);
                }
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes expired records from the head and stops at the first fresh one. Example: a record
     * stamped 1,800,001 ms ago is dropped, one stamped 1,800,000 ms ago is kept, and so is every
     * record after it.
     */
    private void checkExpireTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "da88106652116230f1cb385d5aa019b3") != null) {
            return;
        }
        long currTime = System.currentTimeMillis();
        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                if (currTime - apkInfo.installedTime > EXPIRE_TIME) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Immutable snapshot of one recorded app, stamped with the time it was recorded.
     */
    public static class AppInfo {
        public final String pkgName;
        public final int versionCode;
        public final String versionName;
        public final String appName;
        public final long installedTime;

        private AppInfo(String pkgName, int versionCode,
                        String versionName, String appName,
                        long installedTime) {
            this.pkgName = pkgName;
            this.versionCode = versionCode;
            // Version and app names are stored in lower case so the comparisons above ignore case;
            // pkgName is kept as given.
            this.versionName = versionName == null ? null : versionName.toLowerCase();
            this.appName = appName == null ? null : appName.toLowerCase();
            this.installedTime = installedTime;
        }
    }

}
