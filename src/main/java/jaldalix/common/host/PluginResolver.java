/*
 * Keeps an in-memory registry of parsed plugin packages and resolves intents and component names
 * against their activities, receivers, services and providers, in the way the platform package
 * manager does for installed apps. installPlugin drops any earlier registration for the package,
 * parses the APK at the path PathUtils gives, and registers each component with one of four
 * resolvers; remove undoes the same registration. The query methods first try an explicit
 * component (or, where supported, the selector's component), then the intent's package, then every
 * registered filter, and the resolve methods take the first entry of that list. The packages map
 * doubles as the lock that every public method here holds while it reads or changes the map or the
 * resolvers.
 */
package jaldalix.common.host;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import jaldalix.common.host.PackageParser.Activity;
import jaldalix.common.host.PackageParser.ActivityIntentFilter;
import jaldalix.common.host.PackageParser.Provider;
import jaldalix.common.host.PackageParser.ProviderIntentFilter;
import jaldalix.common.host.PackageParser.Service;
import jaldalix.common.host.PackageParser.ServiceIntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PluginResolver {
	private static final String TAG = "PluginResolver";

	/**
	 * Created eagerly when the class loads and returned by getInstance, so every caller shares one
	 * registry.
	 */
	private static PluginResolver INSTANCE = new PluginResolver();

	/**
	 * Keyed by the package name the parser read from the APK; its monitor also serialises all
	 * access to the four resolvers below.
	 */
	private final HashMap<String, PackageParser.Package> packages = new HashMap<String, PackageParser.Package>();

	private final ActivityResolver activityResolver = new ActivityResolver();
	private final ServiceResolver serviceResolver = new ServiceResolver();
	/**
	 * Receivers use an ActivityResolver because the parser represents them as Activity objects;
	 * they are added with type "receiver", so their filter priorities are left as parsed.
	 */
	private final ActivityResolver receiverResolver = new ActivityResolver();
	private final ProviderResolver providerResolver = new ProviderResolver();

	/**
	 * Unregisters every component of a package from its resolver, then drops the package entry; a
	 * null or empty name, or a name with no entry, does nothing. Without this, filters from an
	 * earlier APK would keep matching after the package is replaced.
	 */
	private void removePackage(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		synchronized (packages) {
			PackageParser.Package pkg = packages.get(packageName);
			if (pkg != null) {
				if (pkg.activities != null && pkg.activities.size() > 0) {
					for (Activity activity : pkg.activities) {
						if (activity != null) {
							activityResolver.removeActivity(activity,
									"activity");
						}
					}
				}

				if (pkg.receivers != null && pkg.receivers.size() > 0) {
					for (Activity receiver : pkg.receivers) {
						if (receiver != null) {
							receiverResolver.removeActivity(receiver,
									"receiver");
						}
					}
				}

				if (pkg.services != null && pkg.services.size() > 0) {
					for (Service service : pkg.services) {
						if (service != null) {
							serviceResolver.removeService(service);
						}
					}
				}

				if (pkg.providers != null && pkg.providers.size() > 0) {
					for (Provider provider : pkg.providers) {
						if (provider != null) {
							providerResolver.removeProvider(provider);
						}
					}
				}

				// The entry goes last because the component lists being removed above are read
				// from it.
				packages.remove(packageName);
			}
		}
	}

	public static PluginResolver getInstance() {
		return INSTANCE;
	}

	/**
	 * A null or empty path, a missing file or a null parse result registers nothing and returns
	 * silently, so the caller cannot tell these cases from success. Components are registered
	 * first, and the package is then stored under the name read from the APK rather than under any
	 * name the caller used.
	 */
	private void parsePluginApk(String path, int flags) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		File file = new File(path);
		if (!file.exists())
			return;

		PackageParser.Package pkg = PackageParser.getInstance().parse(
				new File(path), flags);
		if (pkg != null) {
			synchronized (packages) {
				if (pkg.activities != null && pkg.activities.size() > 0) {
					for (Activity activity : pkg.activities) {
						if (activity != null) {
							activityResolver
									.addActivity(activity, "activity");
						}
					}
				}

				if (pkg.receivers != null && pkg.receivers.size() > 0) {
					for (Activity receiver : pkg.receivers) {
						if (receiver != null) {
							receiverResolver.addActivity(receiver, "receiver");
						}
					}
				}

				if (pkg.services != null && pkg.services.size() > 0) {
					for (Service service : pkg.services) {
						if (service != null) {
							serviceResolver.addService(service);
						}
					}
				}

				if (pkg.providers != null && pkg.providers.size() > 0) {
					for (Provider provider : pkg.providers) {
						if (provider != null) {
							providerResolver.addProvider(provider);
						}
					}
				}

				packages.put(pkg.packageName, pkg);
			}
		}
	}

	/**
	 * Returns the first entry of queryActivities, so that list's order decides the winner; an
	 * explicit component gives at most one candidate, and null means nothing matched.
	 */
	public ResolveInfo resolveActivity(Intent intent, String resolvedType,
			int flags) {
		List<ResolveInfo> candidates = queryActivities(intent, resolvedType,
				flags);
		if (candidates != null && candidates.size() > 0) {
			return candidates.get(0);
		}
		return null;
	}

	/**
	 * Same selection rule as resolveActivity, applied to queryServices.
	 */
	public ResolveInfo resolveService(Intent intent, String resolvedType,
			int flags) {
		List<ResolveInfo> candidates = queryServices(intent, resolvedType,
				flags);
		if (candidates != null && candidates.size() > 0) {
			return candidates.get(0);
		}
		return null;
	}

	/**
	 * Converts each provider of the named package with the given flags and skips conversions that
	 * return null. A null or empty processName keeps every provider; otherwise only providers
	 * whose processName equals it are kept. An unknown package or one without providers yields the
	 * shared empty list from Collections, while a known package yields a new list that may itself
	 * be empty.
	 */
	public List<ProviderInfo> getProvidersForPackage(String packageName,
			String processName, int flags) {
		synchronized (packages) {
			PackageParser.Package pkg = packages.get(packageName);
			if (pkg != null && pkg.providers != null
					&& pkg.providers.size() > 0) {
				List<ProviderInfo> res = new ArrayList<ProviderInfo>();
				for (PackageParser.Provider p : pkg.providers) {
					ProviderInfo info = PackageParser.toProviderInfo(p, flags);
					if (info == null)
						continue;

					if (TextUtils.isEmpty(processName)) {
						res.add(info);
						continue;
					}
					if (processName.equals(info.processName)) {
						res.add(info);
					}
				}

				return res;
			} else {
				return Collections.emptyList();
			}
		}
	}

	/**
	 * When the intent has no component but carries a selector (on SDKs that support selectors),
	 * the selector replaces the intent for every later step, including the package and filter
	 * matching. An explicit component yields a list of zero or one entries, never null; the
	 * package path can return null when that package's activity list is null.
	 */
	public List<ResolveInfo> queryActivities(Intent intent,
			String resolvedType, int flags) {
		ComponentName comp = intent.getComponent();
		if (comp == null) {
			if (SdkVersion.supportsIntentSelector() && intent.getSelector() != null) {
				intent = intent.getSelector();
				comp = intent.getComponent();
			}
		}
		// An explicit component skips filter matching entirely, so the activity needs no intent
		// filter to be found this way.
		if (comp != null) {
			List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
			ActivityInfo ai = getActivityInfo(comp, flags);
			if (ai != null) {
				ResolveInfo ri = new ResolveInfo();
				ri.activityInfo = ai;
				list.add(ri);
			}
			return list;
		}

		synchronized (packages) {
			// A package name set on the intent but not registered here does not yield an empty
			// result: the search falls through to every plugin's filters.
			String pkgName = intent.getPackage();
			if (!TextUtils.isEmpty(pkgName)) {
				PackageParser.Package pkg = packages.get(pkgName);
				if (pkg != null) {
					return activityResolver.queryActivityList(intent,
							resolvedType, pkg.activities, flags);
				}
			}
			return activityResolver.queryAllActivities(intent, resolvedType,
					flags);
		}
	}

	/**
	 * Follows the same three steps as queryActivities (explicit component or selector, intent
	 * package, all filters) against the service resolver.
	 */
	public List<ResolveInfo> queryServices(Intent intent, String resolvedType,
			int flags) {
		ComponentName comp = intent.getComponent();
		if (comp == null) {
			if (SdkVersion.supportsIntentSelector() && intent.getSelector() != null) {
				intent = intent.getSelector();
				comp = intent.getComponent();
			}
		}
		if (comp != null) {
			List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
			ServiceInfo si = getServiceInfo(comp, flags);
			if (si != null) {
				ResolveInfo ri = new ResolveInfo();
				ri.serviceInfo = si;
				list.add(ri);
			}
			return list;
		}

		synchronized (packages) {
			String pkgName = intent.getPackage();
			if (!TextUtils.isEmpty(pkgName)) {
				PackageParser.Package pkg = packages.get(pkgName);
				if (pkg != null) {
					return serviceResolver.queryServiceList(intent,
							resolvedType, pkg.services, flags);
				}
			}
			return serviceResolver
					.queryAllServices(intent, resolvedType, flags);
		}
	}

	/**
	 * Follows the same three steps as queryActivities, using the receiver resolver and
	 * getReceiverInfo for explicit components.
	 */
	public List<ResolveInfo> queryReceivers(Intent intent, String resolvedType,
			int flags) {
		ComponentName comp = intent.getComponent();
		if (comp == null) {
			if (SdkVersion.supportsIntentSelector() && intent.getSelector() != null) {
				intent = intent.getSelector();
				comp = intent.getComponent();
			}
		}
		if (comp != null) {
			List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
			ActivityInfo ai = getReceiverInfo(comp, flags);
			if (ai != null) {
				ResolveInfo ri = new ResolveInfo();
				ri.activityInfo = ai;
				list.add(ri);
			}
			return list;
		}

		synchronized (packages) {
			String pkgName = intent.getPackage();
			if (!TextUtils.isEmpty(pkgName)) {
				PackageParser.Package pkg = packages.get(pkgName);
				if (pkg != null) {
					return receiverResolver.queryActivityList(intent,
							resolvedType, pkg.receivers, flags);
				}
			}
			return receiverResolver.queryAllActivities(intent, resolvedType,
					flags);
		}
	}

	/**
	 * Reinstalling replaces the package: the earlier registration is removed before the new APK is
	 * parsed, so components dropped from the new version stop resolving. Any exception from path
	 * lookup or parsing unregisters the package again, logs the failure and returns false. A
	 * missing APK file still returns true, since parsePluginApk returns quietly in that case.
	 */
	public boolean installPlugin(PluginInfo info) {
		try {
			removePackage(info.packageName);

			String apkPath = PathUtils.getPluginApkPath(
					info.packageName, info.path);

			parsePluginApk(apkPath, 0);

			return true;
		} catch (Exception e) {
			removePackage(info.packageName);
			MiraLogger.e("mira/ppm",
					"PluginResolver resolve plugin apk failed: "
							+ info.packageName, e);
		}
		return false;
	}

	/**
	 * Unlike the other query methods, only the intent's own component is consulted; a selector is
	 * never substituted here. The rest of the lookup follows the same package-then-all-filters
	 * order.
	 */
	@TargetApi(19)
	public List<ResolveInfo> queryProviders(Intent intent, String resolvedType,
			int flags) {
		ComponentName comp = intent.getComponent();
		if (comp != null) {
			List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
			ProviderInfo pi = getProviderInfo(comp, flags);
			if (pi != null) {
				ResolveInfo ri = new ResolveInfo();
				ri.providerInfo = pi;
				list.add(ri);
			}
			return list;
		}

		synchronized (packages) {
			String pkgName = intent.getPackage();
			if (!TextUtils.isEmpty(pkgName)) {
				PackageParser.Package pkg = packages.get(pkgName);
				if (pkg != null) {
					return providerResolver.queryProviderList(intent,
							resolvedType, pkg.providers, flags);
				}
			}
			return providerResolver.queryAllProviders(intent, resolvedType,
					flags);
		}
	}

	/**
	 * Looks the component up under the plugin's own package name first, then in the alias map
	 * keyed by the host package name, so a plugin activity can be addressed with the host package
	 * and the plugin's class name. Returns null when neither map has it.
	 */
	public ActivityInfo getActivityInfo(ComponentName component, int flags) {
		synchronized (packages) {
			PackageParser.Activity pa = activityResolver.activitiesByComponent
					.get(component);
			if (pa == null) {
				pa = activityResolver.activitiesByLocalComponent
						.get(component);
			}
			if (pa != null) {
				return PackageParser.toActivityInfo(pa, flags);
			}
		}
		return null;
	}

	/**
	 * A registered plugin package is converted directly. For any other name the result is null
	 * unless GET_META_DATA is set, in which case it is a copy of the host's ApplicationInfo
	 * carrying the merged meta-data of all registered plugins.
	 */
	public ApplicationInfo getApplicationInfo(String packageName, int flags) {
		synchronized (packages) {
			PackageParser.Package p = packages.get(packageName);
			if (p != null) {
				return PackageParser.toApplicationInfo(p, flags);
			}

			// Unknown package: fall back to the host info merged with plugin meta-data
			if ((flags & PackageManager.GET_META_DATA) != 0) {
				ApplicationInfo applicationInfo = new ApplicationInfo(
						HostContext.getAppContext().getApplicationInfo());
				// The copy shares the host's meta-data bundle, so plugin entries are merged into a
				// bundle of its own (a new one when the host has none).
				applicationInfo.metaData = applicationInfo.metaData == null ? new Bundle()
						: new Bundle(applicationInfo.metaData);
				// HashMap iteration order is unspecified, so when two plugins define the same
				// meta-data key, which plugin's value survives putAll is not fixed.
				for (PackageParser.Package pa : packages.values()) {
					PluginInfo pluginInfo = PluginManager.getInstance()
							.findPlugin(pa.packageName);
					// Registered packages that PluginManager no longer finds contribute no
					// meta-data.
					if (pluginInfo == null) {
						continue;
					}
					if (pa.metaData != null && !pa.metaData.isEmpty()) {
						applicationInfo.metaData.putAll(pa.metaData);
					}
				}
				return applicationInfo;
			}
		}
		return null;
	}

	/**
	 * Only registered plugin packages are answered; unlike getApplicationInfo there is no host
	 * fallback, so any other name gives null.
	 */
	public PackageInfo getPackageInfo(String packageName, int flags) {
		synchronized (packages) {
			PackageParser.Package p = packages.get(packageName);
			if (p != null) {
				return PackageParser.toPackageInfo(p, flags);
			}
		}
		return null;
	}

	/**
	 * Same two-step lookup as getActivityInfo: the plugin's own component name first, then the
	 * host-package alias.
	 */
	public ProviderInfo getProviderInfo(ComponentName component, int flags) {
		synchronized (packages) {
			PackageParser.Provider pa = providerResolver.providersByComponent
					.get(component);
			if (pa == null) {
				pa = providerResolver.providersByLocalComponent.get(component);
			}

			if (pa != null) {
				return PackageParser.toProviderInfo(pa, flags);
			}
		}
		return null;
	}

	/**
	 * Same two-step lookup as getActivityInfo, against the receiver resolver's maps.
	 */
	public ActivityInfo getReceiverInfo(ComponentName component, int flags) {
		synchronized (packages) {
			PackageParser.Activity pa = receiverResolver.activitiesByComponent
					.get(component);
			if (pa == null) {
				pa = receiverResolver.activitiesByLocalComponent.get(component);
			}
			if (pa != null) {
				return PackageParser.toActivityInfo(pa, flags);
			}
		}
		return null;
	}

	/**
	 * Same two-step lookup as getActivityInfo, against the service resolver's maps.
	 */
	public ServiceInfo getServiceInfo(ComponentName component, int flags) {
		synchronized (packages) {
			PackageParser.Service pa = serviceResolver.servicesByComponent
					.get(component);
			if (pa == null) {
				pa = serviceResolver.servicesByLocalComponent.get(component);
			}
			if (pa != null) {
				return PackageParser.toServiceInfo(pa, flags);
			}
		}
		return null;
	}

	public void remove(String pkgName) {
		removePackage(pkgName);
	}

	/**
	 * Scans every provider of every registered package in map order, converting each with the
	 * flags before comparing its authority as a whole string; the first match wins. A null
	 * providerName matches a provider whose authority is also null, because TextUtils.equals
	 * treats two nulls as equal.
	 */
	public ProviderInfo resolveContentProvider(String providerName, int flags) {
		synchronized (packages) {
			Iterator<PackageParser.Package> iterator = packages.values()
					.iterator();
			while (iterator.hasNext()) {
				PackageParser.Package pkg = iterator.next();

				if (pkg.providers != null && pkg.providers.size() > 0) {
					for (Provider provider : pkg.providers) {
						ProviderInfo info = PackageParser.toProviderInfo(
								provider, flags);
						if (info != null
								&& TextUtils.equals(providerName,
										info.authority)) {
							return info;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Pairs each receiver's class name with copies of its filters made through the IntentFilter
	 * copy constructor, so callers can change the returned filters without touching the ones
	 * registered for matching. An unknown package or one without receivers yields the shared empty
	 * list.
	 */
	public List<PluginComponentInfo> getReceiverFilters(String packageName, int flags) {
        synchronized (packages) {
            PackageParser.Package pkg = packages.get(packageName);
            if (pkg != null && pkg.receivers != null && pkg.receivers.size() > 0) {
                List<PluginComponentInfo> res = new ArrayList<PluginComponentInfo>();

                for (Activity receiver : pkg.receivers) {
                    List<IntentFilter> filters = new ArrayList<IntentFilter>();
                    for (IntentFilter filter : receiver.intentFilters) {
                        filters.add(new IntentFilter(filter));
                    }
                    res.add(new PluginComponentInfo(receiver.className, filters));
                }

                return res;
            }
        }
        return Collections.emptyList();
    }

	/**
	 * Indexes plugin services by component name in two maps and by intent filter through the
	 * inherited filter registry; the typed overrides narrow the base class's IntentFilter
	 * callbacks to ServiceIntentFilter before doing the real work.
	 */
	public static final class ServiceResolver extends ComponentResolver {
		/**
		 * Keyed by the plugin's own package name and the service class name.
		 */
		private final HashMap<ComponentName, PackageParser.Service> servicesByComponent = new HashMap<ComponentName, PackageParser.Service>();
		// Same services keyed by the host package name
		private final HashMap<ComponentName, PackageParser.Service> servicesByLocalComponent = new HashMap<ComponentName, PackageParser.Service>();

		public ServiceResolver() {
		}

		/**
		 * Flags of the most recent query, read by buildResolveInfo while the inherited query runs;
		 * each query entry point sets it first, so it must not change during a query, which the
		 * packages lock ensures for calls made through PluginResolver.
		 */
		private int mFlags;

		@Override
		protected IntentFilter[] newFilterArray(int size) {
			return newServiceFilterArray(size);
		}

		@Override
		protected boolean allowFilterResult(IntentFilter filter,
				List dest) {
			return allowFilterResult((ServiceIntentFilter) filter, dest);
		}

		protected ServiceIntentFilter[] newServiceFilterArray(int size) {
			return new ServiceIntentFilter[size];
		}

		@Override
		protected boolean matchesPackage(String packageName, IntentFilter filter) {
			return matchesPackage(packageName, (ServiceIntentFilter) filter);
		}

		protected boolean matchesPackage(String packageName,
				ServiceIntentFilter filter) {
			return TextUtils.equals(packageName, filter.service.info.packageName);
		}

		@Override
		protected Object buildResolveInfo(IntentFilter filter, int match,
				int userId) {
			return buildResolveInfo((ServiceIntentFilter) filter, match, userId);
		}

		/**
		 * The ServiceInfo is converted with flags 0, so the query flags affect only the
		 * ResolveInfo fields set here. The matching filter is attached only under
		 * GET_RESOLVED_FILTER, and isDefault is true only when MATCH_DEFAULT_ONLY was requested
		 * and the filter has CATEGORY_DEFAULT. A failed conversion returns null.
		 */
		protected ResolveInfo buildResolveInfo(ServiceIntentFilter filter,
				int match, int userId) {
			ServiceInfo si = PackageParser.toServiceInfo(filter.service, 0);
			if (si == null) {
				return null;
			}

			final ResolveInfo res = new ResolveInfo();
			res.serviceInfo = si;
			if ((mFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
				res.filter = filter;
			}

			final boolean defaultOnly = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
			res.isDefault = defaultOnly ? filter.hasCategory(Intent.CATEGORY_DEFAULT)
					: false;
			res.preferredOrder = 0;
			res.resolvePackageName = si.packageName;
			res.icon = si.icon;
			res.specificIndex = 1;
			res.labelRes = si.labelRes;
			// Copying the filter priority here is what lets PRIORITY_COMPARATOR rank results by
			// filter priority first.
			res.priority = filter.getPriority();
			res.match = match;
			return res;
		}

		/**
		 * Orders matches by PRIORITY_COMPARATOR, so the highest-priority match comes first.
		 */
		@Override
		protected void sortResults(List result) {
			Collections.sort(result, PRIORITY_COMPARATOR);
		}

		// Returns false if the service is already in the results
		protected boolean allowFilterResult(ServiceIntentFilter f,
				List<ResolveInfo> dest) {
			// Scans the results gathered so far, newest first; a service whose several filters all
			// match is reported once.
			final int N = dest.size();
			for (int i = N - 1; i >= 0; --i) {
				final ServiceInfo destAi = dest.get(i).serviceInfo;
				if (destAi.name == f.service.info.name
						&& destAi.packageName == f.service.info.packageName) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Searches every registered service filter; MATCH_DEFAULT_ONLY in the flags becomes the
		 * defaultOnly argument, and the user id is always 0.
		 */
		public List<ResolveInfo> queryAllServices(Intent intent,
				String resolvedType, int flags) {
			mFlags = flags;
			return super.queryIntent(intent, resolvedType,
					(flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
		}

		/**
		 * Only MATCH_DEFAULT_ONLY can reach mFlags through this variant, so results never carry
		 * the matching filter.
		 */
		public List<ResolveInfo> queryServices(Intent intent,
				String resolvedType, boolean defaultOnly) {
			mFlags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
			return super.queryIntent(intent, resolvedType, defaultOnly, 0);
		}

		/**
		 * The real component name is always registered; the host-named alias only when
		 * PluginManager knows the owner package at this moment. removeService repeats that lookup,
		 * so the alias is removed only if the owner is still found then.
		 */
		public final void addService(PackageParser.Service s) {
			ComponentName component = new ComponentName(s.info.packageName,
					s.info.name);
			servicesByComponent.put(component, s);
			PluginInfo pluginInfo = PluginManager.getInstance().findPlugin(s.owner.packageName);
			if (pluginInfo != null) {
				// The alias key is the host package plus the plugin's class name, so two plugins
				// with the same service class name share one key and the later add replaces the
				// earlier entry.
				ComponentName localComponent = new ComponentName(
						HostContext.getAppContext().getPackageName(), s.info.name);
				servicesByLocalComponent.put(localComponent, s);
			}

			// A service without filters is still found by component name but never matches an
			// implicit intent.
			List<ServiceIntentFilter> filters = s.intentFilters;
			if (filters == null)
				return;

			int size = filters.size();
			for (int i = 0; i < size; ++i) {
				ServiceIntentFilter intent = filters.get(i);
				addFilter(intent);
			}
		}

		public final void removeService(PackageParser.Service s) {
			ComponentName component = new ComponentName(s.info.packageName,
					s.info.name);
			servicesByComponent.remove(component);
			PluginInfo pluginInfo = PluginManager.getInstance().findPlugin(s.owner.packageName);
			if (pluginInfo != null) {
				ComponentName localComponent = new ComponentName(
						HostContext.getAppContext().getPackageName(), s.info.name);
				servicesByLocalComponent.remove(localComponent);
			}

			List<ServiceIntentFilter> filters = s.intentFilters;
			if (filters == null)
				return;

			int size = filters.size();
			for (int i = 0; i < size; ++i) {
				ServiceIntentFilter intent = filters.get(i);
				removeFilter(intent);
			}
		}

		/**
		 * Restricts matching to the filters of the given services, grouped into one array per
		 * service; services without filters are skipped, e.g. three services of which one has none
		 * give two arrays. A null list returns null instead of an empty result.
		 */
		public List<ResolveInfo> queryServiceList(Intent intent,
				String resolvedType, List<Service> list, int flags) {
			if (list == null) {
				return null;
			}

			mFlags = flags;
			final boolean defaultOnly = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
			int N = list.size();
			ArrayList<ServiceIntentFilter[]> listCut = new ArrayList<ServiceIntentFilter[]>(
					N);
			for (int i = 0; i < N; i++) {
				List<ServiceIntentFilter> intentFilters = list.get(i).intentFilters;
				if (intentFilters != null && intentFilters.size() > 0) {
					ServiceIntentFilter[] array = new ServiceIntentFilter[intentFilters
							.size()];
					intentFilters.toArray(array);
					listCut.add(array);
				}
			}
			return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
		}
	}

	/**
	 * Provider counterpart of ServiceResolver, with the same two component maps, the same flags
	 * handling and the same duplicate check.
	 */
	public static final class ProviderResolver extends ComponentResolver {
		private final HashMap<ComponentName, PackageParser.Provider> providersByComponent = new HashMap<ComponentName, PackageParser.Provider>();
		// Same providers keyed by the host package name
		private final HashMap<ComponentName, PackageParser.Provider> providersByLocalComponent = new HashMap<ComponentName, PackageParser.Provider>();

		public ProviderResolver() {
		}

		/**
		 * Flags of the current query, set by each query entry point and read by buildResolveInfo.
		 */
		private int mFlags;

		@Override
		protected IntentFilter[] newFilterArray(int size) {
			return newProviderFilterArray(size);
		}

		@Override
		@TargetApi(19)
		protected boolean allowFilterResult(IntentFilter filter,
				List dest) {
			return allowFilterResult((ProviderIntentFilter) filter, dest);
		}

		protected ProviderIntentFilter[] newProviderFilterArray(int size) {
			return new ProviderIntentFilter[size];
		}

		@Override
		protected boolean matchesPackage(String packageName, IntentFilter filter) {
			return matchesPackage(packageName, (ProviderIntentFilter) filter);
		}

		protected boolean matchesPackage(String packageName,
				ProviderIntentFilter filter) {
			return TextUtils.equals(packageName, filter.provider.info.packageName);
		}

		@Override
		@TargetApi(19)
		protected Object buildResolveInfo(IntentFilter filter, int match,
				int userId) {
			return buildResolveInfo((ProviderIntentFilter) filter, match, userId);
		}

		/**
		 * Needs API 19 because ResolveInfo.providerInfo was added at that level. Otherwise it
		 * builds the result the same way as the service version, converting with flags 0 and
		 * returning null when conversion fails.
		 */
		@TargetApi(19)
		protected ResolveInfo buildResolveInfo(ProviderIntentFilter filter,
				int match, int userId) {
			ProviderInfo pi = PackageParser.toProviderInfo(filter.provider, 0);
			if (pi == null) {
				return null;
			}

			final ResolveInfo res = new ResolveInfo();
			res.providerInfo = pi;
			if ((mFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
				res.filter = filter;
			}

			final boolean defaultOnly = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
			res.isDefault = defaultOnly ? filter.hasCategory(Intent.CATEGORY_DEFAULT)
					: false;
			res.preferredOrder = 0;
			res.resolvePackageName = pi.packageName;
			res.icon = pi.icon;
			res.specificIndex = 1;
			res.labelRes = pi.labelRes;
			res.priority = filter.getPriority();
			res.match = match;
			return res;
		}

		@Override
		protected void sortResults(List result) {
			Collections.sort(result, PRIORITY_COMPARATOR);
		}

		// Returns false if the provider is already in the results
		@TargetApi(19)
		protected boolean allowFilterResult(ProviderIntentFilter f,
				List<ResolveInfo> dest) {
			// Scans the results gathered so far, newest first, so a provider with several matching
			// filters is reported once.
			final int N = dest.size();
			for (int i = N - 1; i >= 0; --i) {
				final ProviderInfo destPi = dest.get(i).providerInfo;
				if (destPi.name == f.provider.info.name
						&& destPi.packageName == f.provider.info.packageName) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Searches every registered provider filter, setting mFlags before the inherited query
		 * reads it.
		 */
		public List<ResolveInfo> queryAllProviders(Intent intent,
				String resolvedType, int flags) {
			mFlags = flags;
			return super.queryIntent(intent, resolvedType,
					(flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
		}

		public List<ResolveInfo> queryProviders(Intent intent,
				String resolvedType, boolean defaultOnly) {
			mFlags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
			return super.queryIntent(intent, resolvedType, defaultOnly, 0);
		}

		/**
		 * Registers the provider under its own component name, and under the host-package alias
		 * when PluginManager knows the owner; providers without filters can only be found by
		 * component.
		 */
		public final void addProvider(PackageParser.Provider p) {
			ComponentName component = new ComponentName(p.info.packageName,
					p.info.name);
			providersByComponent.put(component, p);
			PluginInfo pluginInfo = PluginManager.getInstance().findPlugin(p.owner.packageName);
			if (pluginInfo != null) {
				ComponentName localComponent = new ComponentName(
						HostContext.getAppContext().getPackageName(), p.info.name);
				providersByLocalComponent.put(localComponent, p);
			}

			List<ProviderIntentFilter> filters = p.intentFilters;
			if (filters == null)
				return;

			int size = filters.size();
			for (int i = 0; i < size; ++i) {
				ProviderIntentFilter intent = filters.get(i);
				addFilter(intent);
			}
		}

		/**
		 * Reverses addProvider, removing the alias only if PluginManager still finds the owner
		 * package.
		 */
		public final void removeProvider(PackageParser.Provider p) {
			ComponentName component = new ComponentName(p.info.packageName,
					p.info.name);
			providersByComponent.remove(component);
			PluginInfo pluginInfo = PluginManager.getInstance().findPlugin(p.owner.packageName);
			if (pluginInfo != null) {
				ComponentName localComponent = new ComponentName(
						HostContext.getAppContext().getPackageName(), p.info.name);
				providersByLocalComponent.remove(localComponent);
			}

			List<ProviderIntentFilter> filters = p.intentFilters;
			if (filters == null)
				return;

			int size = filters.size();
			for (int i = 0; i < size; ++i) {
				ProviderIntentFilter intent = filters.get(i);
				removeFilter(intent);
			}
		}

		/**
		 * Restricts matching to the given providers' filters, one array per provider that has any;
		 * a null list returns null.
		 */
		public List<ResolveInfo> queryProviderList(Intent intent,
				String resolvedType, List<Provider> list, int flags) {
			if (list == null) {
				return null;
			}

			mFlags = flags;
			final boolean defaultOnly = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
			int N = list.size();
			ArrayList<ProviderIntentFilter[]> listCut = new ArrayList<ProviderIntentFilter[]>(
					N);
			for (int i = 0; i < N; i++) {
				List<ProviderIntentFilter> intentFilters = list.get(i).intentFilters;
				if (intentFilters != null && intentFilters.size() > 0) {
					ProviderIntentFilter[] array = new ProviderIntentFilter[intentFilters
							.size()];
					intentFilters.toArray(array);
					listCut.add(array);
				}
			}
			return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
		}
	}

	/**
	 * Serves both activities and receivers; the type string passed to addActivity decides whether
	 * filter priorities are clamped.
	 */
	public static final class ActivityResolver extends ComponentResolver {
		private final HashMap<ComponentName, PackageParser.Activity> activitiesByComponent = new HashMap<ComponentName, PackageParser.Activity>();
		// Same activities keyed by the host package name
		private final HashMap<ComponentName, PackageParser.Activity> activitiesByLocalComponent = new HashMap<ComponentName, PackageParser.Activity>();

		public ActivityResolver() {
		}

		/**
		 * Flags of the current query, set by each query entry point and read by buildResolveInfo.
		 */
		private int mFlags;

		@Override
		protected IntentFilter[] newFilterArray(int size) {
			return newActivityFilterArray(size);
		}

		@Override
		protected boolean allowFilterResult(IntentFilter filter,
				List dest) {
			return allowFilterResult((ActivityIntentFilter) filter, dest);
		}

		protected ActivityIntentFilter[] newActivityFilterArray(int size) {
			return new ActivityIntentFilter[size];
		}

		@Override
		protected boolean matchesPackage(String packageName, IntentFilter filter) {
			return matchesPackage(packageName, (ActivityIntentFilter) filter);
		}

		protected boolean matchesPackage(String packageName,
				ActivityIntentFilter filter) {
			return TextUtils.equals(packageName, filter.activity.info.packageName);
		}

		@Override
		protected Object buildResolveInfo(IntentFilter filter, int match,
				int userId) {
			return buildResolveInfo((ActivityIntentFilter) filter, match, userId);
		}

		/**
		 * Builds the same fields as the service and provider versions; the ActivityInfo is
		 * converted with flags 0, and a failed conversion returns null.
		 */
		protected ResolveInfo buildResolveInfo(ActivityIntentFilter filter,
				int match, int userId) {
			ActivityInfo ai = PackageParser.toActivityInfo(filter.activity, 0);
			if (ai == null) {
				return null;
			}

			final ResolveInfo res = new ResolveInfo();
			res.activityInfo = ai;
			if ((mFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
				res.filter = filter;
			}

			final boolean defaultOnly = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
			res.isDefault = defaultOnly ? filter.hasCategory(Intent.CATEGORY_DEFAULT)
					: false;

			res.resolvePackageName = ai.packageName;
			res.labelRes = ai.labelRes;
			res.icon = ai.icon;
			res.specificIndex = 1;
			res.preferredOrder = 0;
			res.priority = filter.getPriority();

			res.match = match;
			return res;
		}

		@Override
		protected void sortResults(List result) {
			Collections.sort(result, PRIORITY_COMPARATOR);
		}

		// Returns false if the activity is already in the results
		protected boolean allowFilterResult(ActivityIntentFilter f,
				List<ResolveInfo> dest) {
			// Scans existing results newest first so an activity with several matching filters is
			// listed once.
			final int N = dest.size();
			for (int i = N - 1; i >= 0; --i) {
				final ActivityInfo destAi = dest.get(i).activityInfo;
				if (destAi.name == f.activity.info.name
						&& destAi.packageName == f.activity.info.packageName) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Searches every registered filter of this resolver, which for the receiver instance means
		 * every plugin receiver.
		 */
		public List<ResolveInfo> queryAllActivities(Intent intent,
				String resolvedType, int flags) {
			mFlags = flags;
			return super.queryIntent(intent, resolvedType,
					(flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
		}

		public List<ResolveInfo> queryActivities(Intent intent,
				String resolvedType, boolean defaultOnly) {
			mFlags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
			return super.queryIntent(intent, resolvedType, defaultOnly, 0);
		}

		/**
		 * Registers the component, the host-package alias when PluginManager knows the owner, and
		 * each filter. Only type "activity" clamps priorities; receivers keep theirs.
		 */
		public final void addActivity(PackageParser.Activity a, String type) {
			ComponentName component = new ComponentName(a.info.packageName,
					a.info.name);
			activitiesByComponent.put(component, a);
			PluginInfo pluginInfo = PluginManager.getInstance().findPlugin(a.owner.packageName);
			if (pluginInfo != null) {
				ComponentName localComponent = new ComponentName(
						HostContext.getAppContext().getPackageName(), a.info.name);
				activitiesByLocalComponent.put(localComponent, a);
			}

			List<ActivityIntentFilter> filters = a.intentFilters;
			if (filters == null)
				return;

			int size = filters.size();
			for (int i = 0; i < size; i++) {
				ActivityIntentFilter intent = filters.get(i);
				// Activity filters never get a positive priority
				if (!(intent.getPriority() <= 0 || !"activity".equals(type))) {
					// The clamp changes the parsed filter object itself. For example, an activity
					// filter with priority 100 becomes 0, one with -5 stays -5, and a receiver
					// filter with priority 100 keeps 100.
					intent.setPriority(0);
				}
				addFilter(intent);
			}
		}

		/**
		 * Reverses addActivity; the alias is removed only if PluginManager still finds the owner
		 * package.
		 */
		public final void removeActivity(PackageParser.Activity a, String type) {
			ComponentName component = new ComponentName(a.info.packageName,
					a.info.name);
			activitiesByComponent.remove(component);
			PluginInfo pluginInfo = PluginManager.getInstance().findPlugin(a.owner.packageName);
			if (pluginInfo != null) {
				ComponentName localComponent = new ComponentName(
						HostContext.getAppContext().getPackageName(), a.info.name);
				activitiesByLocalComponent.remove(localComponent);
			}

			List<ActivityIntentFilter> filters = a.intentFilters;
			if (filters == null)
				return;

			int size = filters.size();
			for (int i = 0; i < size; i++) {
				ActivityIntentFilter intent = filters.get(i);
				removeFilter(intent);
			}
		}

		/**
		 * Restricts matching to the filters of the given activities, one array per activity that
		 * has any; a null list returns null, which queryActivities passes straight to its caller.
		 */
		public List<ResolveInfo> queryActivityList(Intent intent,
				String resolvedType, List<PackageParser.Activity> list,
				int flags) {
			if (list == null) {
				return null;
			}

			mFlags = flags;
			final boolean defaultOnly = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
			int N = list.size();
			ArrayList<ActivityIntentFilter[]> listCut = new ArrayList<ActivityIntentFilter[]>(
					N);
			for (int i = 0; i < N; i++) {
				List<ActivityIntentFilter> intentFilters = list.get(i).intentFilters;
				if (intentFilters != null && intentFilters.size() > 0) {
					ActivityIntentFilter[] array = new ActivityIntentFilter[intentFilters
							.size()];
					intentFilters.toArray(array);
					listCut.add(array);
				}
			}
			return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
		}
	}

	/**
	 * Sorts higher priority first, then higher preferredOrder, then isDefault entries, then the
	 * higher match value. For example, priorities 5 and 0 put the 5 first; with equal priorities,
	 * and preferredOrder always 0 in the results built here, an isDefault entry leads.
	 * Collections.sort is stable, so fully tied entries keep the order the base query produced.
	 */
	private static final Comparator<ResolveInfo> PRIORITY_COMPARATOR = new Comparator<ResolveInfo>() {
		@Override
		public int compare(ResolveInfo r1, ResolveInfo r2) {
			if (r1.priority != r2.priority) {
				return (r1.priority > r2.priority) ? -1 : 1;
			}

			if (r1.preferredOrder != r2.preferredOrder) {
				return (r1.preferredOrder > r2.preferredOrder) ? -1 : 1;
			}

			if (r1.isDefault != r2.isDefault) {
				return r1.isDefault ? -1 : 1;
			}

			if (r1.match != r2.match) {
				return (r1.match > r2.match) ? -1 : 1;
			}

			return 0;
		}
	};
}
