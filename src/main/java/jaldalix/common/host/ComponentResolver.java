/*
 * Keeps a flat list of filters and runs each query through the same checks in order: package, the
 * subclass's duplicate guard, IntentFilter.match, then the default category. Subclasses supply the
 * array type, the package test, how a match becomes a result and the final order. queryIntent
 * snapshots the list into one array, while queryIntentFromList takes several arrays for callers
 * that cut the candidates beforehand.
 */
package jaldalix.common.host;

import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matches intents against registered intent filters, as the platform's intent resolver does. A
 * subclass says how a matched filter becomes a result and how results are ordered. Not thread-safe:
 * PluginResolver calls it under its own lock.
 */
public abstract class ComponentResolver {
    private static final String TAG = "ComponentResolver";
    /**
     * An ArrayList allows the same filter twice, and removeFilter drops only its first occurrence.
     */
    private final List<IntentFilter> filters = new ArrayList<>();

    protected abstract IntentFilter[] newFilterArray(int size);

    /** False when the filter's component is already among the results. */
    protected abstract boolean allowFilterResult(IntentFilter filter, List dest);

    protected abstract boolean matchesPackage(String packageName, IntentFilter filter);

    /** May return null, which leaves the filter out. */
    protected abstract Object buildResolveInfo(IntentFilter filter, int match, int userId);

    protected abstract void sortResults(List results);

    public void addFilter(IntentFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(IntentFilter filter) {
        filters.remove(filter);
    }

    public List queryIntent(Intent intent, String resolvedType, boolean defaultOnly, int userId) {
        // Copies the list into one array, so the query walks a snapshot rather than the live list.
        return queryIntentFromList(intent, resolvedType, defaultOnly,
                Collections.singletonList(filters.toArray(newFilterArray(filters.size()))), userId);
    }

    public List queryIntentFromList(Intent intent, String resolvedType, boolean defaultOnly,
                                    List<? extends IntentFilter[]> listCut, int userId) {
        List results = new ArrayList();
        String packageName = intent.getPackage();
        for (IntentFilter[] array : listCut) {
            for (IntentFilter filter : array) {
                // Only an intent aimed at a package narrows the filters; with no package every
                // filter is tried.
                if (packageName != null && !matchesPackage(packageName, filter)) {
                    continue;
                }
                // Checked before matching and against the results gathered so far, so the guard
                // sees only what earlier filters added.
                if (!allowFilterResult(filter, results)) {
                    continue;
                }
                int match = filter.match(intent.getAction(), resolvedType, intent.getScheme(),
                        intent.getData(), intent.getCategories(), TAG);
                // With MATCH_DEFAULT_ONLY only filters in the default category count.
                if (match >= 0 && (!defaultOnly || filter.hasCategory(Intent.CATEGORY_DEFAULT))) {
                    Object info = buildResolveInfo(filter, match, userId);
                    if (info != null) {
                        results.add(info);
                    }
                }
            }
        }
        sortResults(results);
        return results;
    }
}
