/*
 * Builds a service registry at class load. The static block tries each module's register class by
 * name, skips modules absent from the build, and merges their service configs and lifecycle
 * service classes. getService builds each service on first request and caches it, so later calls
 * return the same object. initServices walks the lifecycle classes in registration order to pass a
 * lifecycle step to each service.
 */
package jaldalix.common.host;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.framework.service.common.IModuleRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service registry: every module present registers its services through its
 * ModuleRegister__&lt;module&gt;, and each service is built once, through its config, on first use.
 */
public class ServiceManager {
    private static final String REGISTER_PREFIX = "com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__";
    /** The SDK's own modules; optional ones may be absent. A platform channel adds its own module. */
    private static final String[] MODULES = {"ch_main", "optional_anchor_impl", "optional_applog_impl",
            "optional_aweme_impl", "optional_screenrecord_impl", "optional_share_impl", "channel_impl"};

    private static final Map<Class<? extends IService>, IServiceConfig<? extends IService>> sConfigs = new HashMap<>();
    /**
     * The LinkedHashSet keeps the order in which modules registered their lifecycle services,
     * which is the order they hear each step, and drops duplicates across modules.
     */
    private static final Set<Class<? extends IService>> sLifecycleServices = new LinkedHashSet<>();
    /**
     * Guarded by the class lock, and holds at most one instance per service class.
     */
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    static {
        for (String module : MODULES) {
            IModuleRegister register;
            try {
                // A missing class only means the module is not in the build. Any other reflective
                // failure, such as no usable no-argument constructor, makes class initialisation
                // fail.
                register = (IModuleRegister) Class.forName(REGISTER_PREFIX + module).newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load module " + module, e);
            }
            // putAll lets a later module's config replace an earlier one for the same service
            // class.
            sConfigs.putAll(register.registerServices());
            sLifecycleServices.addAll(register.getLifecycleServices());
        }
    }

    /** The one instance of the service, or null when no module registers it. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends IService> T getService(Class<T> clazz) {
        Object service = sInstances.get(clazz);
        if (service == null) {
            IServiceConfig<? extends IService> config = sConfigs.get(clazz);
            if (config == null) {
                return null;
            }
            // The service is built while the class lock is held, so two threads asking at once
            // still get one instance.
            service = config.newInstance();
            sInstances.put(clazz, service);
        }
        return (T) service;
    }

    /** The lifecycle services that are built already, or all of them when create is true. */
    public static List<ILifecycleService> getLifecycleServices(boolean create) {
        List<ILifecycleService> services = new ArrayList<>();
        for (Class<? extends IService> clazz : sLifecycleServices) {
            Object service;
            synchronized (ServiceManager.class) {
                // With create false, services never requested stay unbuilt and are left out of the
                // list.
                service = create ? getService(clazz) : sInstances.get(clazz);
            }
            if (service instanceof ILifecycleService) {
                services.add((ILifecycleService) service);
            }
        }
        return services;
    }

    /** Tells each lifecycle service of the step; create builds the ones not yet used. */
    public static void initServices(Context context, String lifecycle, boolean create) {
        for (ILifecycleService service : getLifecycleServices(create)) {
            service.onLifecycle(context, lifecycle);
        }
    }
}
