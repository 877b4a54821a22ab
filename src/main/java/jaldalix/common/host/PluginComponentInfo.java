/*
 * Immutable pairing of a component class name with a filter list; the list is stored as passed,
 * without a copy here.
 */
package jaldalix.common.host;

import android.content.IntentFilter;

import java.util.List;

/**
 * A plugin component's class name and copies of its intent filters.
 */
public class PluginComponentInfo {
    public final String className;
    public final List<IntentFilter> filters;

    public PluginComponentInfo(String className, List<IntentFilter> filters) {
        this.className = className;
        this.filters = filters;
    }
}
