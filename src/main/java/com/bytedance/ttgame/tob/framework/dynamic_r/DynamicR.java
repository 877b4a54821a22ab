package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Looks up resource ids by name at run time through getIdentifier. init must run before any
 * lookup.
 */
public class DynamicR {
    private static String TAG = "DynamicR";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final TreeMap<String, String[]> sGlobalIndexMap = new TreeMap<>();
    /**
     * Holds up to 1800 ids keyed by name and type. Lookups that find nothing return 0, and that 0
     * is cached too.
     */
    private static final LruCache<String, Integer> RES_ID_CACHE = new LruCache<>(1800);
    private static Context sContext;
    private static String sPackageName;

    public static int getResId(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, "5f4bc754b0cc1f4e9d6d14845625a100");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException("DynamicR must be init before getResId");
        }
        // The key joins name and type, so "title" and "string" give "title_string".
        String format = String.format("%s_%s", str, str2);
        Integer num = RES_ID_CACHE.get(format);
        if (num != null) {
            return num.intValue();
        }
        // Names starting with android_ are looked up in the android package with "android_"
        // removed. For example, android_textColor as attr finds android:attr/textColor.
        if (!str.isEmpty() && str.startsWith("android_")) {
            num = Integer.valueOf(context.getResources().getIdentifier(str.replace("android_", ""), str2, "android"));
        } else {
            num = Integer.valueOf(context.getResources().getIdentifier(str, str2, sPackageName));
        }
        RES_ID_CACHE.put(format, num);
        return num.intValue();
    }

    /**
     * Returns attr ids sorted ascending and records the matching name order under str for
     * getStyleableIndex. A null array returns null and registers nothing.
     */
    public static int[] getStyleableArr(String str, String[] strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, "f7b9eb680f624b95edd54add76a414d8");
        if (proxy != null) {
            return (int[]) proxy.result;
        }
        if (strArr == null) {
            return null;
        }
        Pair[] pairArr = new Pair[strArr.length];
        for (int i = 0; i < strArr.length; i++) {
            pairArr[i] = new Pair(strArr[i], Integer.valueOf(getResId(strArr[i], "attr")));
        }
        // Names move together with their ids, so position i refers to the same attr in both
        // arrays.
        Arrays.sort(pairArr, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compareByResId(Pair<String, Integer> pair, Pair<String, Integer> pair2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pair, pair2}, this, changeQuickRedirect, false, "3e32054f2bf77c7ddf3405d0a39c07bf");
                if (proxy != null) {
                    return ((Integer) proxy.result).intValue();
                }
                return pair.second.compareTo(pair2.second);
            }

            @Override
            public int compare(Object pair, Object pair2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pair, pair2}, this, changeQuickRedirect, false, "949f93c848456d30c9a32b8b116778db");
                if (proxy != null) {
                    return ((Integer) proxy.result).intValue();
                }
                return compareByResId((Pair) pair, (Pair) pair2);
            }
        });
        int[] iArr = new int[strArr.length];
        String[] strArr2 = new String[strArr.length];
        for (int i2 = 0; i2 < pairArr.length; i2++) {
            Pair pair = pairArr[i2];
            strArr2[i2] = (String) pair.first;
            iArr[i2] = ((Integer) pair.second).intValue();
        }
        // Registering the same str again replaces the earlier name order.
        sGlobalIndexMap.put(str, strArr2);
        return iArr;
    }

    /**
     * Maps "<styleable>_<attr>" to the attr's position in that styleable's registered order. A
     * longer matching key sorts after a shorter one, so the descending scan picks the longest. For
     * example, with keys "View" and "ViewGroup", "ViewGroup_layout" matches "ViewGroup".
     */
    public static int getStyleableIndex(String str) {
        String[] strArr;
        String str2 = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "fd0a2bfbbf386245b13cb76cba9dc6ed");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        if (TextUtils.isEmpty(str)) {
            strArr = null;
        } else {
            Iterator<String> it = sGlobalIndexMap.navigableKeySet().descendingIterator();
            strArr = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                str2 = it.next();
                if (str.startsWith(str2)) {
                    strArr = sGlobalIndexMap.get(str2);
                    break;
                }
                str2 = null;
                strArr = null;
            }
            if (str2 != null && strArr != null) {
                // The + 1 skips the underscore after the prefix: "ViewGroup_layout" gives
                // "layout".
                String substring = str.substring(str2.length() + 1);
                for (int i = 0; i < strArr.length; i++) {
                    if (TextUtils.equals(substring, strArr[i])) {
                        return i;
                    }
                }
            }
        }
        // Empty names, names with no registered prefix and unknown attrs all end here; no -1 is
        // ever returned.
        throw new RuntimeException("cannot find styleable index, something go wrong, attrName = " + str + ", realStyleableName = " + str2 + ",attrNameArray = " + Arrays.toString(strArr));
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "47c96663bff689343c5a100fbb245aa7") != null) {
            return;
        }
        // Keeps only the application context, so a short-lived Context passed in is not held.
        sContext = context.getApplicationContext();
        sPackageName = sContext.getPackageName();
    }
}
