/*
 * Swaps the process's package-manager binder object for a dynamic proxy so that package and
 * component lookups can be answered from the plugin registry in PluginPackageQuery. onHookInstall
 * writes the proxy into ActivityThread's sPackageManager and into the application PackageManager's
 * mPM field, and unHook writes the original target back into both. Calls are dispatched by method
 * name to the hooks registered in the static block. Most hooks receive the real call's result and
 * substitute a registry answer only when that result is null or empty. PluginPackageNameHook
 * instead rewrites the arguments before the call is made.
 */
package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;

/**
 * Proxies the process-wide package manager so that lookups for plugin packages and
 * components are answered from the plugin registry. Calls carrying flag 0x1000000
 * are passed through unchanged. The flags are read as a Number: from API 33 the platform passes
 * them as a long.
 */
public class MiraPackageManagerProxy extends HookProxyHandler {
    private static final String TAG = "MiraPackageManagerProxy";
    /**
     * Holds the proxy that onHookInstall installed. unHook does not reset it, so it keeps the last
     * installed proxy after restoring.
     */
    public static Object packageManagerProxy;

    /**
     * Counts null, an empty Collection, or a ParceledListSlice whose getList() yields null or an
     * empty list as empty. Any other object counts as non-empty, including a slice whose getList
     * method cannot be found. For example, a slice wrapping zero entries returns true, which lets
     * QueryIntentHook substitute plugin results.
     */
    private static boolean isEmptyResult(Object result) {
        List<?> listResult;
        if (result == null) {
            return true;
        }
        if ((result instanceof Collection) && ((Collection) result).isEmpty()) {
            return true;
        }
        try {
            // A non-empty Collection reaches this point too, fails the class comparison, and falls
            // through to false.
            Class<?> parceledListSliceClazz = Class.forName("android.content.pm.ParceledListSlice");
            if (result.getClass() == parceledListSliceClazz) {
                Method getListMedthod = MethodAccessor.findMethod(parceledListSliceClazz, "getList");
                if (getListMedthod != null && ((listResult = (List) getListMedthod.invoke(result)) == null || listResult.isEmpty())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return super.invoke(proxy, method, args);
    }

    static {
        // Hooks are keyed by method name, so every overload with that name shares one hook.
        methodHooks.put("getPackageInfo", new PackageInfoHook());
        methodHooks.put("getApplicationInfo", new ApplicationInfoHook());
        methodHooks.put("getActivityInfo", new ComponentInfoHook(ComponentInfoHook.TYPE_ACTIVITY));
        methodHooks.put("getServiceInfo", new ComponentInfoHook(ComponentInfoHook.TYPE_SERVICE));
        methodHooks.put("getReceiverInfo", new ComponentInfoHook(ComponentInfoHook.TYPE_RECEIVER));
        methodHooks.put("getProviderInfo", new ComponentInfoHook(ComponentInfoHook.TYPE_PROVIDER));
        methodHooks.put("queryIntentActivities", new QueryIntentHook(QueryIntentHook.TYPE_ACTIVITY));
        methodHooks.put("queryIntentServices", new QueryIntentHook(QueryIntentHook.TYPE_SERVICE));
        // resolveIntent and resolveService share one hook class, told apart only by the type
        // passed here.
        methodHooks.put("resolveIntent", new ResolveIntentHook(ResolveIntentHook.TYPE_ACTIVITY));
        methodHooks.put("resolveService", new ResolveIntentHook(ResolveIntentHook.TYPE_SERVICE));
        methodHooks.put("resolveContentProvider", new ResolveContentProviderHook());
        methodHooks.put("getInstallerPackageName", new PluginPackageNameHook());
    }

    @Override
    public void onHookInstall() {
        try {
            Object at = ActivityThreadHelper.currentActivityThread();
            Object sPackageManager = FieldAccessor.readField(at, "sPackageManager");
            // The isProxyClass check stops a second install from wrapping an existing proxy in
            // another proxy. If the field already holds any java.lang.reflect.Proxy, nothing is
            // changed.
            if (sPackageManager != null && !Proxy.isProxyClass(sPackageManager.getClass())) {
                // The target must be set before the proxy is created so the handler has the
                // original object to forward calls to.
                setTarget(sPackageManager);
                packageManagerProxy = ProxyCreator.createProxy(sPackageManager, this);
                FieldAccessor.writeField(at, "sPackageManager", packageManagerProxy);
                // The application's PackageManager keeps its own reference in mPM. Without this
                // write, lookups made through a Context would bypass the proxy.
                FieldAccessor.writeField(HostContext.getAppContext().getPackageManager(), "mPM", packageManagerProxy);
                MiraLogger.w("mira/init", "MiraPackageManagerProxy.hook");
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so process startup continues without the hook.
            MiraLogger.e("mira/init", "MiraPackageManagerProxy hook failed.", e);
        }
    }

    public void unHook() {
        try {
            Object at = ActivityThreadHelper.currentActivityThread();
            Object sPackageManager = FieldAccessor.readField(at, "sPackageManager");
            // Only a proxy is unwrapped. Casting its handler to HookProxyHandler assumes this
            // class or a sibling built it, and a ClassCastException otherwise ends in the catch
            // below.
            if (sPackageManager != null && Proxy.isProxyClass(sPackageManager.getClass())) {
                MiraLogger.w("mira/unhook", "MiraPackageManagerProxyPackageManagerProxy start hook");
                // getTarget returns the object that setTarget stored during installation, which is
                // the platform's original package manager.
                Object target = ((HookProxyHandler) Proxy.getInvocationHandler(sPackageManager)).getTarget();
                FieldAccessor.writeField(at, "sPackageManager", target);
                FieldAccessor.writeField(HostContext.getAppContext().getPackageManager(), "mPM", target);
                MiraLogger.w("mira/unhook", "MiraPackageManagerProxyPackageManagerProxy hook success");
            }
        } catch (Exception e) {
            MiraLogger.e("mira/unhook", "MiraPackageManagerProxy hook failed.", e);
        }
    }

    public static class PackageInfoHook extends MethodHook {
        private PackageInfoHook() {
        }

        @Override
        public Object hook(Object who, Method method, Object[] args, Object result) {
            // Acts only when the platform returned null, meaning the system does not know the
            // package. args[0] is taken as the package name and args[1] as the flags.
            if (result == null && args != null) {
                String packageName = null;
                int flags = 0;
                if (args.length > 0 && (args[0] instanceof String)) {
                    packageName = (String) args[0];
                }
                if (args.length > 1 && (args[1] instanceof Number)) {
                    // intValue keeps the low 32 bits, so the int mask tests below work whether
                    // flags arrive as an int or a long. For example, a long 0x1000080 becomes the
                    // int 0x1000080, and bit 0x1000000 stays set.
                    flags = ((Number) args[1]).intValue();
                }
                if (packageName == null || (0x1000000 & flags) != 0) {
                    return super.hook(who, method, args, result);
                }
                // Returns whatever the registry gives, which may itself be null.
                return PluginPackageQuery.getPackageInfo(packageName, flags);
            }
            return super.hook(who, method, args, result);
        }
    }

    public static class ApplicationInfoHook extends MethodHook {
        private ApplicationInfoHook() {
        }

        @Override
        public Object hook(Object who, Method method, Object[] args, Object result) {
            // Unlike the other hooks, this one runs even when the platform returned a result. A
            // plugin package is answered from the registry whatever the platform said, and host
            // lookups are enriched.
            if (args != null) {
                String packageName = null;
                int flags = 0;
                if (args.length > 0 && (args[0] instanceof String)) {
                    packageName = (String) args[0];
                }
                if (args.length > 1 && (args[1] instanceof Number)) {
                    flags = ((Number) args[1]).intValue();
                }
                String tagPrefix = "MiraPackageManagerProxy >> " + method.getName() + ", ";
                if ((0x1000000 & flags) == 0) {
                    MiraLogger.i("mira/ppm", tagPrefix + "packageName = " + packageName + ", flags = " + flags);
                    // For a plugin package, the registry's ApplicationInfo replaces the platform
                    // result entirely.
                    if (PluginPackageQuery.isPluginPackage(packageName)) {
                        return PluginPackageQuery.getApplicationInfo(packageName, flags);
                    }
                    // Host lookups with GET_META_DATA also receive the plugins' meta-data
                    if (TextUtils.equals(packageName, HostContext.getAppContext().getPackageName()) && (flags & PackageManager.GET_META_DATA) != 0) {
                        // Queries the registry with the host's own package name and copies entries
                        // only when the returned meta-data bundle holds at least one key.
                        ApplicationInfo pluginAppInfo = PluginPackageQuery.getApplicationInfo(packageName, flags);
                        if (pluginAppInfo != null && pluginAppInfo.metaData != null && pluginAppInfo.metaData.size() > 0) {
                            ApplicationInfo appInfo = (ApplicationInfo) result;
                            if (appInfo.metaData == null) {
                                appInfo.metaData = new Bundle();
                            }
                            // Edits the platform's returned ApplicationInfo in place. On duplicate
                            // keys, putAll lets the plugin value overwrite the host value.
                            appInfo.metaData.putAll(pluginAppInfo.metaData);
                        }
                    }
                }
            }
            return super.hook(who, method, args, result);
        }
    }

    public static class ComponentInfoHook extends MethodHook {
        private static final int TYPE_ACTIVITY = 1;
        private static final int TYPE_PROVIDER = 4;
        private static final int TYPE_RECEIVER = 3;
        private static final int TYPE_SERVICE = 2;
        /**
         * Fixed at registration to one of the four TYPE constants. It decides which registry
         * lookup answers the call.
         */
        private int type;

        private ComponentInfoHook(int type) {
            this.type = type;
        }

        @Override
        public Object hook(Object who, Method method, Object[] args, Object result) {
            // Falls back to the registry only when the platform found no such component. args[0]
            // must be a ComponentName and args[1] the flags.
            if (result == null && args != null) {
                ComponentName componentName = null;
                int flags = 0;
                if (args.length > 0 && (args[0] instanceof ComponentName)) {
                    componentName = (ComponentName) args[0];
                }
                if (args.length > 1 && (args[1] instanceof Number)) {
                    flags = ((Number) args[1]).intValue();
                }
                String tagPrefix = "MiraPackageManagerProxy >> " + method.getName() + ", ";
                if (componentName == null || (0x1000000 & flags) != 0) {
                    return super.hook(who, method, args, result);
                }
                MiraLogger.i("mira/ppm", tagPrefix + "componentName = " + componentName + ", flag = " + flags);
                if (this.type == TYPE_ACTIVITY) {
                    return PluginPackageQuery.getActivityInfo(componentName, flags);
                }
                if (this.type == TYPE_SERVICE) {
                    return PluginPackageQuery.getServiceInfo(componentName, flags);
                }
                if (this.type == TYPE_RECEIVER) {
                    return PluginPackageQuery.getReceiverInfo(componentName, flags);
                }
                if (this.type == TYPE_PROVIDER) {
                    return PluginPackageQuery.getProviderInfo(componentName, flags);
                }
                // A type outside the four constants gets no registry lookup and goes to the base
                // hook.
                return super.hook(who, method, args, result);
            }
            return super.hook(who, method, args, result);
        }
    }

    public static class QueryIntentHook extends MethodHook {
        private static final int TYPE_ACTIVITY = 1;
        private static final int TYPE_SERVICE = 2;
        private int type;

        private QueryIntentHook(int type) {
            this.type = type;
        }

        @Override
        public Object hook(Object who, Method method, Object[] args, Object result) {
            List<ResolveInfo> pluginResult;
            // Uses isEmptyResult rather than a null check, because query methods can return an
            // empty list or an empty ParceledListSlice rather than null.
            if (MiraPackageManagerProxy.isEmptyResult(result) && args != null) {
                Intent intent = null;
                int flags = 0;
                if (args.length > 0 && (args[0] instanceof Intent)) {
                    intent = (Intent) args[0];
                }
                // The flags sit at index 2 because the intent and a second argument come first.
                // Index 1 is never read.
                if (args.length > 2 && (args[2] instanceof Number)) {
                    flags = ((Number) args[2]).intValue();
                }
                String tagPrefix = "MiraPackageManagerProxy >> " + method.getName() + ", ";
                if (intent == null || (0x1000000 & flags) != 0) {
                    return super.hook(who, method, args, result);
                }
                MiraLogger.i("mira/ppm", tagPrefix + "intent = " + intent + ", flag = " + flags);
                if (this.type == TYPE_ACTIVITY) {
                    pluginResult = PluginPackageQuery.queryIntentActivities(intent, flags);
                } else if (this.type != TYPE_SERVICE) {
                    pluginResult = null;
                } else {
                    pluginResult = PluginPackageQuery.queryIntentServices(intent, flags);
                }
                try {
                    // Newer platforms return the list wrapped in a ParceledListSlice
                    Class<?> parceledListSliceClazz = Class.forName("android.content.pm.ParceledListSlice");
                    // Checks the declared return type of the interface method, not the result's
                    // class. Wrapping therefore still happens when the platform returned null.
                    boolean returnParceledListSlice = method.getReturnType() == parceledListSliceClazz;
                    if (returnParceledListSlice) {
                        try {
                            // When the method declares a ParceledListSlice return, the plugin list
                            // is wrapped through the slice's List constructor. Otherwise the bare
                            // list is returned.
                            Constructor<?> parceledListSliceConstructor = parceledListSliceClazz.getDeclaredConstructor(List.class);
                            MiraLogger.i("mira/ppm", tagPrefix + "new ParceledListSlice(List)");
                            if (parceledListSliceConstructor != null) {
                                parceledListSliceConstructor.setAccessible(true);
                                return parceledListSliceConstructor.newInstance(pluginResult);
                            }
                            // Returns null rather than the bare list, because a List returned from
                            // a method declared to return ParceledListSlice would fail the proxy's
                            // return-type cast.
                            return null;
                        } catch (Exception e) {
                            MiraLogger.e("mira/ppm", tagPrefix + "new android.content.pm.ParceledListSlice(List) failed.", e);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    // If the slice class cannot be loaded, execution falls through and the bare
                    // plugin list is returned.
                    MiraLogger.e("mira/ppm", tagPrefix + "get returnParceledListSlice failed.", e);
                }
                return pluginResult;
            }
            return super.hook(who, method, args, result);
        }
    }

    public static class ResolveIntentHook extends MethodHook {
        private static final int TYPE_ACTIVITY = 1;
        private static final int TYPE_SERVICE = 2;
        private int type;

        private ResolveIntentHook(int type) {
            this.type = type;
        }

        @Override
        public Object hook(Object who, Method method, Object[] args, Object result) {
            ResolveInfo pluginResult;
            // Like the component hooks, this asks the registry only when the platform resolved
            // nothing. The intent is at index 0 and the flags at index 2.
            if (result == null && args != null) {
                Intent intent = null;
                int flags = 0;
                if (args.length > 0 && (args[0] instanceof Intent)) {
                    intent = (Intent) args[0];
                }
                if (args.length > 2 && (args[2] instanceof Number)) {
                    flags = ((Number) args[2]).intValue();
                }
                String tagPrefix = "MiraPackageManagerProxy >> " + method.getName() + ", ";
                if (intent == null || (0x1000000 & flags) != 0) {
                    return super.hook(who, method, args, result);
                }
                MiraLogger.i("mira/ppm", tagPrefix + "intent = " + intent + ", flags = " + flags);
                if (this.type == TYPE_ACTIVITY) {
                    pluginResult = PluginPackageQuery.resolveIntent(intent, flags);
                } else if (this.type != TYPE_SERVICE) {
                    // Unknown types go to the base hook. The activity and service branches return
                    // the registry answer directly, even when it is null.
                    return super.hook(who, method, args, result);
                } else {
                    pluginResult = PluginPackageQuery.resolveService(intent, flags);
                }
                return pluginResult;
            }
            return super.hook(who, method, args, result);
        }
    }

    public static class ResolveContentProviderHook extends MethodHook {
        private ResolveContentProviderHook() {
        }

        @Override
        public Object hook(Object who, Method method, Object[] args, Object result) {
            // Hands back to the base hook at once when the platform found a provider or no
            // arguments were passed. args[0] is the authority name and args[1] the flags.
            if (result != null || args == null) {
                return super.hook(who, method, args, result);
            }
            String name = null;
            int flags = 0;
            if (args.length > 0 && (args[0] instanceof String)) {
                name = (String) args[0];
            }
            if (args.length > 1 && (args[1] instanceof Number)) {
                flags = ((Number) args[1]).intValue();
            }
            String tagPrefix = "MiraPackageManagerProxy >> " + method.getName() + ", ";
            if (name == null || (0x1000000 & flags) != 0) {
                return super.hook(who, method, args, result);
            }
            MiraLogger.i("mira/ppm", tagPrefix + "name = " + name + ", flags = " + flags);
            // Returns the registry answer even when it is null, replacing the platform's null
            // result.
            return PluginPackageQuery.resolveContentProvider(name, flags);
        }
    }

    public static class PluginPackageNameHook extends MethodHook {
        private PluginPackageNameHook() {
        }

        // Replaces a plugin package name argument with the host package name before the call
        @Override
        public Object beforeCall(Object who, Method method, Object[] args) {
            // The String in args[0] is replaced in the shared args array itself, so the real call
            // sees the host package name and returns the host's answer. Non-String or missing
            // arguments are left untouched.
            if (args != null && args.length > 0 && (args[0] instanceof String)) {
                String hostPkgName = HostContext.getAppContext().getPackageName();
                String pluginPkgName = (String) args[0];
                if (PluginPackageQuery.isPluginPackage(pluginPkgName)) {
                    args[0] = hostPkgName;
                    MiraLogger.w("mira/ppm", "MiraPackageManagerProxy << " + method.getName() + ", " + String.format(" replace pluginPkgName[%s] >>> hostPkgName[%s]", pluginPkgName, hostPkgName));
                }
            }
            return super.beforeCall(who, method, args);
        }
    }
}
