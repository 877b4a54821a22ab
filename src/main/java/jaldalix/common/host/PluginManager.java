/*
 * Keeps the map of installed plugins in step with PluginResolver. install registers the plugin
 * before indexing and rolls the entry back if indexing fails, and uninstall drops the index before
 * the entry, so the map covers every moment a plugin is indexed.
 */
package jaldalix.common.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The installed plugins by package name. A plugin stays registered here for as long as its
 * components are indexed in PluginResolver, which gives registered plugins' components their alias
 * under the host package.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, PluginInfo> plugins = new ConcurrentHashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public PluginInfo findPlugin(String packageName) {
        // ConcurrentHashMap rejects null keys, hence the explicit null check.
        return packageName == null ? null : plugins.get(packageName);
    }

    public boolean install(PluginInfo info) {
        plugins.put(info.packageName, info);
        if (PluginResolver.getInstance().installPlugin(info)) {
            return true;
        }
        plugins.remove(info.packageName);
        return false;
    }

    public void uninstall(String packageName) {
        PluginResolver.getInstance().remove(packageName);
        plugins.remove(packageName);
    }
}
