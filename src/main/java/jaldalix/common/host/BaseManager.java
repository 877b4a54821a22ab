/*
 * Keeps a process-wide registry of managers: registerFactory builds each one, stores it, then
 * calls its onRegistered hook, and getManager looks one up by class. The config comes separately
 * through setConfig, which stores it before calling onConfig.
 */
package jaldalix.common.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A manager that works from a config of type C. Registering a factory makes the manager at once
 * and lets it install itself (onRegistered); its config is handed to it later through setConfig.
 */
public class BaseManager<C extends BaseConfig> {
    private static final List<BaseManager<?>> sManagers = new CopyOnWriteArrayList<>();

    protected volatile C config;

    public static void registerFactory(Factory factory) {
        BaseManager<?> manager = factory.create();
        // Added before onRegistered runs, so the hook can already find its own manager through
        // getManager.
        sManagers.add(manager);
        manager.onRegistered();
    }

    /** The last registered manager of the class, or null. */
    public static <M extends BaseManager<?>> M getManager(Class<M> clazz) {
        // Walks from the end so that a later registration of the same class, or of a subclass,
        // shadows an earlier one.
        for (int i = sManagers.size() - 1; i >= 0; i--) {
            if (clazz.isInstance(sManagers.get(i))) {
                return clazz.cast(sManagers.get(i));
            }
        }
        return null;
    }

    public void setConfig(C config) {
        this.config = config;
        onConfig(config);
    }

    protected void onRegistered() {
    }

    protected void onConfig(C config) {
    }

    public interface Factory {
        BaseManager create();
    }
}
