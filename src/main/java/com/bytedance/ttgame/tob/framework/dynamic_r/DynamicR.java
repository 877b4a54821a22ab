/*
 * Resolves resource ids by name at runtime and builds styleable attribute arrays whose indexes are
 * also looked up by name. init must run first to store the application context and package name;
 * getResId throws otherwise. getStyleableArr resolves each attribute id, sorts the ids ascending,
 * and records the matching name order in a static map keyed by styleable name. getStyleableIndex
 * later uses that map to turn a name like "Styleable_attr" into a position in the sorted array.
 */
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

public class DynamicR {
    private static String TAG = "DynamicR";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a styleable name to its attribute names in ascending id order; a TreeMap so prefix
     * matching can walk keys in reverse order.
     */
    private static final TreeMap<String, String[]> sGlobalIndexMap = new TreeMap<>();
    private static final LruCache<String, Integer> RES_ID_CACHE = new LruCache<>(1800);
    private static Context sContext;
    private static String sPackageName;

    /**
     * Looks up the cache under "name_type", then asks Resources.getIdentifier, and caches whatever
     * comes back. A name such as "android_textColor" of type "attr" is resolved as "textColor" in
     * the "android" package; other names use the app package. getIdentifier returns 0 for an
     * unknown name, and that 0 is cached too.
     */
    public static int getResId(String name, String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, type}, null, changeQuickRedirect, true, "5f4bc754b0cc1f4e9d6d14845625a100");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException("DynamicR must be init before getResId");
        }
        String key = String.format("%s_%s", name, type);
        Integer resId = RES_ID_CACHE.get(key);
        if (resId != null) {
            return resId.intValue();
        }
        if (!name.isEmpty() && name.startsWith("android_")) {
            resId = Integer.valueOf(context.getResources().getIdentifier(name.replace("android_", ""), type, "android"));
        } else {
            resId = Integer.valueOf(context.getResources().getIdentifier(name, type, sPackageName));
        }
        RES_ID_CACHE.put(key, resId);
        return resId.intValue();
    }

    /**
     * Returns attr ids sorted ascending and records the matching name order under styleableName
     * for getStyleableIndex. A null array returns null and registers nothing.
     */
    public static int[] getStyleableArr(String styleableName, String[] attrNames) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{styleableName, attrNames}, null, changeQuickRedirect, true, "f7b9eb680f624b95edd54add76a414d8");
        if (proxy != null) {
            return (int[]) proxy.result;
        }
        if (attrNames == null) {
            return null;
        }
        // Each name is paired with its id, so sorting by id carries the names along.
        Pair[] pairs = new Pair[attrNames.length];
        for (int i = 0; i < attrNames.length; i++) {
            pairs[i] = new Pair(attrNames[i], Integer.valueOf(getResId(attrNames[i], "attr")));
        }
        Arrays.sort(pairs, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compareByResId(Pair<String, Integer> lhs, Pair<String, Integer> rhs) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "3e32054f2bf77c7ddf3405d0a39c07bf");
                if (proxy != null) {
                    return ((Integer) proxy.result).intValue();
                }
                // Ids sort ascending, so unknown attributes with id 0 come first.
                return lhs.second.compareTo(rhs.second);
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "949f93c848456d30c9a32b8b116778db");
                if (proxy != null) {
                    return ((Integer) proxy.result).intValue();
                }
                return compareByResId((Pair) lhs, (Pair) rhs);
            }
        });
        // Example: names {"size", "color"} with ids 20 and 10 return [10, 20] and record ["color",
        // "size"].
        int[] ids = new int[attrNames.length];
        String[] sortedNames = new String[attrNames.length];
        for (int i = 0; i < pairs.length; i++) {
            Pair pair = pairs[i];
            sortedNames[i] = (String) pair.first;
            ids[i] = ((Integer) pair.second).intValue();
        }
        // Registering the same styleableName again replaces the earlier name order.
        sGlobalIndexMap.put(styleableName, sortedNames);
        return ids;
    }

    /**
     * The argument is the styleable name, one separator character, then the attribute name. With
     * "MyView" registered as ["color", "size"], "MyView_size" returns 1. An empty name, no
     * matching key, or an unknown attribute throws RuntimeException. A name exactly equal to a key
     * makes substring throw StringIndexOutOfBoundsException instead.
     */
    public static int getStyleableIndex(String attrName) {
        String[] attrNames;
        String styleableName = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{attrName}, null, changeQuickRedirect, true, "fd0a2bfbbf386245b13cb76cba9dc6ed");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        if (TextUtils.isEmpty(attrName)) {
            attrNames = null;
        } else {
            // Among keys that are prefixes of attrName, a longer one sorts after a shorter one.
            // Walking keys in descending order therefore finds the longest matching styleable name
            // first.
            Iterator<String> it = sGlobalIndexMap.navigableKeySet().descendingIterator();
            attrNames = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                styleableName = it.next();
                if (attrName.startsWith(styleableName)) {
                    attrNames = sGlobalIndexMap.get(styleableName);
                    break;
                }
                // Both are cleared so that a loop with no match leaves them null and falls through
                // to the exception.
                styleableName = null;
                attrNames = null;
            }
            if (styleableName != null && attrNames != null) {
                String attrSuffix = attrName.substring(styleableName.length() + 1);
                for (int i = 0; i < attrNames.length; i++) {
                    if (TextUtils.equals(attrSuffix, attrNames[i])) {
                        return i;
                    }
                }
            }
        }
        throw new RuntimeException("cannot find styleable index, something go wrong, attrName = " + attrName + ", realStyleableName = " + styleableName + ",attrNameArray = " + Arrays.toString(attrNames));
    }

    /**
     * The application context is kept, not the one passed in. A null context throws
     * NullPointerException.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "47c96663bff689343c5a100fbb245aa7") != null) {
            return;
        }
        sContext = context.getApplicationContext();
        sPackageName = sContext.getPackageName();
    }
}
