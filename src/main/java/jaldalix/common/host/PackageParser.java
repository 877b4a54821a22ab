/*
 * Wraps the platform's hidden manifest parser. parse reads an APK into its own Package model,
 * keeping activities, receivers, services and providers, with their intent filters re-wrapped so
 * each filter points back to its component and each component to its owning Package. The static
 * to*Info methods then build fresh platform info objects from that model on every call, honouring
 * the request flags for meta-data and component lists, so the stored parse results are never
 * handed out to callers.
 */
package jaldalix.common.host;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a plugin APK's manifest into the components and intent filters that PluginResolver
 * indexes, and turns them into the info objects a package manager hands out. The platform's own
 * manifest parser does the reading; a plugin is never installed in the system, so its answers are
 * built here.
 */
public class PackageParser {
    private static final String TAG = "PackageParser";
    /**
     * Class name of the synthetic entry that parse leaves out of the activity list.
     */
    private static final String APP_DETAILS_ACTIVITY = "android.app.AppDetailsActivity";
    /**
     * Stateless, so one shared instance serves every caller.
     */
    private static final PackageParser INSTANCE = new PackageParser();

    public static PackageParser getInstance() {
        return INSTANCE;
    }

    /**
     * The component and filter lists are never null: the resolver walks them without checks.
     */
    public static class Package {
        public String packageName;
        public Bundle metaData;
        public ApplicationInfo applicationInfo;
        public int versionCode;
        public String versionName;
        public final List<Activity> activities = new ArrayList<>();
        public final List<Activity> receivers = new ArrayList<>();
        public final List<Service> services = new ArrayList<>();
        public final List<Provider> providers = new ArrayList<>();
    }

    /**
     * Used for both activities and receivers, since the platform parser models receivers as
     * activities too.
     */
    public static class Activity {
        public ActivityInfo info;
        public Package owner;
        public String className;
        public final List<ActivityIntentFilter> intentFilters = new ArrayList<>();
    }

    public static class Service {
        public ServiceInfo info;
        public Package owner;
        public final List<ServiceIntentFilter> intentFilters = new ArrayList<>();
    }

    public static class Provider {
        public ProviderInfo info;
        public Package owner;
        public final List<ProviderIntentFilter> intentFilters = new ArrayList<>();
    }

    /**
     * Copies the parsed filter through IntentFilter's copy constructor and adds a link back to its
     * component, so a matched filter leads straight to the component that declared it.
     */
    public static class ActivityIntentFilter extends IntentFilter {
        public final Activity activity;

        ActivityIntentFilter(Activity activity, IntentFilter filter) {
            super(filter);
            this.activity = activity;
        }
    }

    public static class ServiceIntentFilter extends IntentFilter {
        public final Service service;

        ServiceIntentFilter(Service service, IntentFilter filter) {
            super(filter);
            this.service = service;
        }
    }

    public static class ProviderIntentFilter extends IntentFilter {
        public final Provider provider;

        ProviderIntentFilter(Provider provider, IntentFilter filter) {
            super(filter);
            this.provider = provider;
        }
    }

    /**
     * Returns null when the file is not a readable APK with a valid manifest.
     */
    public Package parse(File apk, int flags) {
        try {
            // The fully qualified name is needed because this class shares the simple name
            // PackageParser. Any parse error, I/O error or runtime failure is caught below and
            // turns into null.
            android.content.pm.PackageParser.Package parsed = new android.content.pm.PackageParser().parsePackage(apk, flags);
            Package pkg = new Package();
            pkg.packageName = parsed.packageName;
            pkg.metaData = parsed.mAppMetaData;
            // The parsed ApplicationInfo is kept as is, not copied, so the path change below
            // alters the parser's object too; callers only ever get copies from toApplicationInfo.
            pkg.applicationInfo = parsed.applicationInfo;
            // The plugin's code and resources are read from the APK itself.
            pkg.applicationInfo.sourceDir = pkg.applicationInfo.publicSourceDir = apk.getPath();
            pkg.versionCode = parsed.mVersionCode;
            pkg.versionName = parsed.mVersionName;
            for (android.content.pm.PackageParser.Activity a : parsed.activities) {
                // The parser adds the system's synthetic details activity to every package; it is
                // no component of the plugin.
                if (!APP_DETAILS_ACTIVITY.equals(a.className)) {
                    pkg.activities.add(activity(pkg, a));
                }
            }
            // Receivers skip the details-activity check, which applies only to the activity list.
            for (android.content.pm.PackageParser.Activity a : parsed.receivers) {
                pkg.receivers.add(activity(pkg, a));
            }
            for (android.content.pm.PackageParser.Service s : parsed.services) {
                Service service = new Service();
                service.owner = pkg;
                service.info = s.info;
                // The platform parser holds component meta-data on its wrapper, not on the info.
                // Copying it onto the info lets withFlags keep or drop it per request.
                s.info.metaData = s.metaData;
                for (IntentFilter f : s.intents) {
                    service.intentFilters.add(new ServiceIntentFilter(service, f));
                }
                pkg.services.add(service);
            }
            for (android.content.pm.PackageParser.Provider p : parsed.providers) {
                Provider provider = new Provider();
                provider.owner = pkg;
                provider.info = p.info;
                p.info.metaData = p.metaData;
                for (IntentFilter f : p.intents) {
                    provider.intentFilters.add(new ProviderIntentFilter(provider, f));
                }
                pkg.providers.add(provider);
            }
            return pkg;
        } catch (Exception e) {
            MiraLogger.e(TAG, "parse plugin apk failed: " + apk, e);
            return null;
        }
    }

    /**
     * Shared by activities and receivers. It takes the same steps as the service and provider
     * loops, linking the owner, info, class name, meta-data and wrapped filters.
     */
    private static Activity activity(Package pkg, android.content.pm.PackageParser.Activity a) {
        Activity activity = new Activity();
        activity.owner = pkg;
        activity.info = a.info;
        activity.className = a.className;
        a.info.metaData = a.metaData;
        for (IntentFilter f : a.intents) {
            activity.intentFilters.add(new ActivityIntentFilter(activity, f));
        }
        return activity;
    }

    // The copies keep the parsed name and packageName strings, which the resolvers compare by
    // reference; meta-data is handed out only when asked for, as the platform does.
    private static <T extends ComponentInfo> T withFlags(T info, Package owner, int flags) {
        // The copy gets its own ApplicationInfo built with the same flags, so its meta-data also
        // follows the request.
        info.applicationInfo = toApplicationInfo(owner, flags);
        if ((flags & PackageManager.GET_META_DATA) == 0) {
            info.metaData = null;
        }
        return info;
    }

    public static ActivityInfo toActivityInfo(Activity a, int flags) {
        // A null component yields null. Otherwise the copy constructor makes a new info each time,
        // so a caller editing the result never changes the parsed one.
        return a == null ? null : withFlags(new ActivityInfo(a.info), a.owner, flags);
    }

    public static ServiceInfo toServiceInfo(Service s, int flags) {
        return s == null ? null : withFlags(new ServiceInfo(s.info), s.owner, flags);
    }

    public static ProviderInfo toProviderInfo(Provider p, int flags) {
        return p == null ? null : withFlags(new ProviderInfo(p.info), p.owner, flags);
    }

    public static ApplicationInfo toApplicationInfo(Package p, int flags) {
        if (p == null) {
            return null;
        }
        // A fresh copy per call, so the sourceDir set in parse carries over while the stored
        // object stays private.
        ApplicationInfo info = new ApplicationInfo(p.applicationInfo);
        info.metaData = (flags & PackageManager.GET_META_DATA) != 0 ? p.metaData : null;
        return info;
    }

    /**
     * The flags pick the parts. For example, GET_ACTIVITIES | GET_META_DATA fills activities, each
     * with its meta-data, and leaves receivers, services and providers null. A requested kind with
     * no components gives an empty array, not null.
     */
    public static PackageInfo toPackageInfo(Package p, int flags) {
        if (p == null) {
            return null;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = p.packageName;
        info.versionCode = p.versionCode;
        info.versionName = p.versionName;
        info.applicationInfo = toApplicationInfo(p, flags);
        if ((flags & PackageManager.GET_ACTIVITIES) != 0) {
            info.activities = activityInfos(p.activities, flags);
        }
        if ((flags & PackageManager.GET_RECEIVERS) != 0) {
            info.receivers = activityInfos(p.receivers, flags);
        }
        if ((flags & PackageManager.GET_SERVICES) != 0) {
            // Arrays are filled by index from the lists, so they keep the order that parse stored
            // the components in.
            info.services = new ServiceInfo[p.services.size()];
            for (int i = 0; i < info.services.length; i++) {
                info.services[i] = toServiceInfo(p.services.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_PROVIDERS) != 0) {
            info.providers = new ProviderInfo[p.providers.size()];
            for (int i = 0; i < info.providers.length; i++) {
                info.providers[i] = toProviderInfo(p.providers.get(i), flags);
            }
        }
        return info;
    }

    private static ActivityInfo[] activityInfos(List<Activity> activities, int flags) {
        // Used for both activities and receivers; the entries are never null, since the lists hold
        // only parsed components.
        ActivityInfo[] infos = new ActivityInfo[activities.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = toActivityInfo(activities.get(i), flags);
        }
        return infos;
    }
}
