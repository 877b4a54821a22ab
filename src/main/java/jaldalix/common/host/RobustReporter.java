/*
 * Reports each stage of a hotfix lifecycle to a host-supplied IPatchMonitor: info fetch, start,
 * download, verification, combining, applying and errors. init stores the app id and the monitor
 * in shared static fields. Each report method builds a JSONObject holding the app id and that
 * stage's details, then passes it as the category argument through the private monitorEvent.
 * monitorEvent drops the event when no monitor is set and swallows any failure the monitor throws.
 * Every method first offers its call to Robust's PatchProxy with changeQuickRedirect and returns
 * early when that yields non-null.
 */
package jaldalix.common.host;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RobustReporter {
    private static final String LOG_TAG = "robust-reporter";

    /**
     * These names are the eventName argument handed to IPatchMonitor, and each report method sends
     * exactly one of them.
     */
    public static final String DOWNLOAD_INFO_START_EVENT = "mgame_download_hotfix_info_start";
    public static final String DOWNLOAD_INFO_EVENT = "mgame_download_hotfix_info";
    public static final String HOTFIX_START_EVENT = "mgame_hotfix_start";
    public static final String DOWNLOAD_PATCH_EVENT = "mgame_download_hotfix_patch";
    public static final String VERIFY_PATCH_EVENT = "mgame_verify_hotfix_patch";
    public static final String COMBINE_PATCH_EVENT = "mgame_combine_hotfix_patch";
    public static final String APPLY_PATCH_EVENT = "mgame_apply_hotfix_patch";
    public static final String HOTFIX_EXCEPTION_EVENT = "mgame_hotfix_exception";

    // key
    public static final String APP_ID_KEY = "app_id";
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String SDK_PATCH_NAME_KEY = "sdk_patch_name";
    public static final String HOTFIX_PATCH_VERSION_KEY = "hotfix_patch_version";
    public static final String ERROR_LOCATION_KEY = "error_location";
    public static final String ERROR_DETAIL_KEY = "error_detail";
    /**
     * The STATUS value is inverted from the boolean parameter: success is sent as 0 and failure as
     * 1.
     */
    public static final String STATUS = "status";

    //  app id
    public static int appId;

    // 外部监控的接口
    public static IPatchMonitor patchMonitor;

    // Robust hook: when set, each method is redirected to the loaded patch
    public static ChangeQuickRedirect changeQuickRedirect;

    /* 初始化SDK */
    public static void init(int appId, IPatchMonitor mon) {
        // A non-null proxy result means a loaded patch handled the call, so the original body
        // below is skipped. The argument array must list the parameters in order.
        if (PatchProxy.proxy(new Object[]{new Integer(appId), mon}, null, changeQuickRedirect, true,
                "ec6fb70a34d6a699e0a6e5e928ccc3ee") != null) {
            return;
        }
        RobustReporter.appId = appId;
        RobustReporter.patchMonitor = mon;
        // A null monitor is still stored, which turns reporting off instead of keeping an earlier
        // monitor; the warning only marks this in logcat.
        if (mon == null) {
            Log.w(LOG_TAG, "IPatchMonitor is null");
        }
    }

    public static void reportFetchPatchInfoStart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "14308c64b11a70dab13ac084a2f874b9") != null) {
            return;
        }
        // If filling the object fails, the keys added so far stay, and the event is still sent
        // with them.
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(APP_ID_KEY, appId);
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportFetchPatchInfoStart error", e);
        }

        monitorEvent(DOWNLOAD_INFO_START_EVENT, extra, null, null);
    }

    public static void reportPatchInfoFetched(String patchName, int patchVersion) {
        if (PatchProxy.proxy(new Object[]{patchName, new Integer(patchVersion)}, null, changeQuickRedirect, true,
                "8bd0cf37043ad20110b2746daffa9993") != null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(APP_ID_KEY, appId);
            // putOpt skips a null value, so a null patchName leaves sdk_patch_name out of the
            // payload instead of throwing.
            extra.putOpt(SDK_PATCH_NAME_KEY, patchName);
            extra.putOpt(HOTFIX_PATCH_VERSION_KEY, patchVersion);
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportPatchInfoFetched error", e);
        }

        monitorEvent(DOWNLOAD_INFO_EVENT, extra, null, null);
    }

    public static void reportHotfixStart(String patchName, int oldPatchVersion) {
        if (PatchProxy.proxy(new Object[]{patchName, new Integer(oldPatchVersion)}, null, changeQuickRedirect, true,
                "ee510619cc6a41a3fa7ee425eac0c2eb") != null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(APP_ID_KEY, appId);
            extra.putOpt(SDK_PATCH_NAME_KEY, patchName);
            // The old version is stored under the same key other events use for the new version,
            // so consumers can tell them apart only by the event name.
            extra.putOpt(HOTFIX_PATCH_VERSION_KEY, oldPatchVersion);
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportHotfixStart error", e);
        }
        monitorEvent(HOTFIX_START_EVENT, extra, null, null);
    }

    public static void reportPatchDownload(boolean status, String patchName, int patchVersion, String errorDetail) {
        // The boolean is boxed as a Byte for the proxy, 1 for true and 0 for false, which is the
        // opposite of the STATUS encoding written below.
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), patchName,
                new Integer(patchVersion), errorDetail}, null, changeQuickRedirect, true,
                "4bb00afa59654f59b864d53c3f0c7480") != null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            // For example, a successful download (status true) sends status 0, and a failed one
            // sends 1 plus error_detail when one is given.
            extra.putOpt(STATUS, status ? 0 : 1);
            extra.putOpt(APP_ID_KEY, appId);
            extra.putOpt(SDK_PATCH_NAME_KEY, patchName);
            extra.putOpt(HOTFIX_PATCH_VERSION_KEY, patchVersion);
            if (errorDetail != null) {
                extra.putOpt(ERROR_DETAIL_KEY, errorDetail);
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportPatchDownload error", e);
        }
        monitorEvent(DOWNLOAD_PATCH_EVENT, extra, null, null);
    }

    public static void reportPatchVerified(boolean status, String patchName, int patchVersion) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), patchName,
                new Integer(patchVersion)}, null, changeQuickRedirect, true,
                "43dd06609a3be9a7fb799e6cb86a87d5") != null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(STATUS, status ? 0 : 1);
            extra.putOpt(APP_ID_KEY, appId);
            extra.putOpt(SDK_PATCH_NAME_KEY, patchName);
            extra.putOpt(HOTFIX_PATCH_VERSION_KEY, patchVersion);
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportPatchVerified error", e);
        }
        monitorEvent(VERIFY_PATCH_EVENT, extra, null, null);
    }

    /**
     * The combine step sends no patch name or version, only status, the app id and an optional
     * error detail.
     */
    public static void reportPatchCombined(boolean status, String errorDetail) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), errorDetail}, null,
                changeQuickRedirect, true, "84bbd1a8adb2c52ae8202b629d2cd889") != null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(STATUS, status ? 0 : 1);
            extra.putOpt(APP_ID_KEY, appId);
            if (errorDetail != null) {
                extra.putOpt(ERROR_DETAIL_KEY, errorDetail);
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportPatchCombined error", e);
        }
        monitorEvent(COMBINE_PATCH_EVENT, extra, null, null);
    }

    // patchApply
    public static void reportPatchApply(boolean status, String patchName, int patchVersion, String errorDetail) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), patchName,
                new Integer(patchVersion), errorDetail}, null, changeQuickRedirect, true,
                "edc386210c285de93be882b0b0f12198") != null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(STATUS, status ? 0 : 1);
            extra.putOpt(APP_ID_KEY, appId);
            extra.putOpt(SDK_PATCH_NAME_KEY, patchName);
            extra.putOpt(HOTFIX_PATCH_VERSION_KEY, patchVersion);
            if (errorDetail != null) {
                extra.putOpt(ERROR_DETAIL_KEY, errorDetail);
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportPatchApply error", e);
        }
        monitorEvent(APPLY_PATCH_EVENT, extra, null, null);
    }

    public static void reportHotfixException(String errorLocation, String errorDetail) {
        if (PatchProxy.proxy(new Object[]{errorLocation, errorDetail}, null, changeQuickRedirect, true,
                "56633caeb6d7dac7006aa924a5c256c6") != null) {
            return;
        }
        // This is logged to logcat before the payload is built, so the error is visible even when
        // no monitor is set.
        Log.e(LOG_TAG, "reportHotfixException errorLocation:" + errorLocation + ", errorDetail:" + errorDetail);
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(APP_ID_KEY, appId);
            if (errorLocation != null) {
                extra.putOpt(ERROR_LOCATION_KEY, errorLocation);
            }
            if (errorDetail != null) {
                extra.putOpt(ERROR_DETAIL_KEY, errorDetail);
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "reportHotfixException error", e);
        }

        monitorEvent(HOTFIX_EXCEPTION_EVENT, extra, null, null);
    }

    public static void reportHotfixThrowable(String errorLocation, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{errorLocation, throwable}, null, changeQuickRedirect, true,
                "f33a5eb9d6b405f7179b47faf1f2c349") != null) {
            return;
        }
        // The stack trace text becomes the error_detail of an ordinary hotfix exception event, so
        // both methods produce the same event shape.
        String errorDetail = Log.getStackTraceString(throwable);
        reportHotfixException(errorLocation, errorDetail);
    }

    /**
     * metric and logExtr are always null when called from this class.
     */
    private static void monitorEvent(String eventName, JSONObject extra,
                                     JSONObject metric, JSONObject logExtr) {
        if (PatchProxy.proxy(new Object[]{eventName, extra, metric, logExtr}, null, changeQuickRedirect, true,
                "d4f08bf19d8bfff061b213c75a4f8094") != null) {
            return;
        }
        // Copying the field to a local keeps the null check and the call on the same reference,
        // even if another thread reassigns patchMonitor in between.
        IPatchMonitor monitor = patchMonitor;
        if (monitor == null) {
            return;
        }
        // Any Throwable from the host monitor is logged and swallowed, so a failing monitor never
        // propagates into the hotfix code that reported the event.
        try {
            monitor.monitorEvent(eventName, extra, metric, logExtr);
        } catch (Throwable t) {
            Log.e(LOG_TAG, "monitorEvent error", t);
        }
    }
}
