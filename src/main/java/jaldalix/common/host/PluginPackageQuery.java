/*
 * Static entry points for the package-manager hook, each a direct pass-through to the shared
 * PluginResolver with the hook's flags. Intent queries hand the resolver intent.getType(), which
 * is only the MIME type set explicitly on the intent and is null when only a data URI is set.
 */
package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

/**
 * The package-manager hook's view of the plugins: each lookup is answered by PluginResolver. An
 * intent's own type stands for the resolved type, which the hook does not pass on.
 */
public class PluginPackageQuery {
    /**
     * Looked up on each call rather than cached, so every query goes to the resolver's current
     * state.
     */
    private static PluginResolver resolver() {
        return PluginResolver.getInstance();
    }

    /** True for a plugin whose APK was parsed and indexed. */
    public static boolean isPluginPackage(String packageName) {
        // Flags 0 asks for no optional parts, and a null name is false without reaching the
        // resolver.
        return packageName != null && resolver().getPackageInfo(packageName, 0) != null;
    }

    public static PackageInfo getPackageInfo(String packageName, int flags) {
        return resolver().getPackageInfo(packageName, flags);
    }

    public static ApplicationInfo getApplicationInfo(String packageName, int flags) {
        return resolver().getApplicationInfo(packageName, flags);
    }

    public static ActivityInfo getActivityInfo(ComponentName component, int flags) {
        return resolver().getActivityInfo(component, flags);
    }

    public static ActivityInfo getReceiverInfo(ComponentName component, int flags) {
        return resolver().getReceiverInfo(component, flags);
    }

    public static ServiceInfo getServiceInfo(ComponentName component, int flags) {
        return resolver().getServiceInfo(component, flags);
    }

    public static ProviderInfo getProviderInfo(ComponentName component, int flags) {
        return resolver().getProviderInfo(component, flags);
    }

    public static List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        // The intent must be non-null, since getType is called on it before the resolver sees it.
        return resolver().queryActivities(intent, intent.getType(), flags);
    }

    public static List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return resolver().queryServices(intent, intent.getType(), flags);
    }

    public static ResolveInfo resolveIntent(Intent intent, int flags) {
        return resolver().resolveActivity(intent, intent.getType(), flags);
    }

    public static ResolveInfo resolveService(Intent intent, int flags) {
        return resolver().resolveService(intent, intent.getType(), flags);
    }

    public static ProviderInfo resolveContentProvider(String name, int flags) {
        return resolver().resolveContentProvider(name, flags);
    }
}
