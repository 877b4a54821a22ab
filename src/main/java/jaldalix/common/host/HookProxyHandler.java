/*
 * Base InvocationHandler for dynamic proxies over framework objects. A subclass installs itself in
 * onHookInstall and sets the target, and invoke forwards each proxied call to that target. Hooks
 * are looked up by method name alone, in one static map shared by every subclass. One hook
 * therefore covers every overload with that name on every proxy of any subclass.
 */
package jaldalix.common.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handler behind the SDK's proxies over framework objects: each call goes to the wrapped
 * target, and a hook registered under the method's name may change its arguments before the call
 * and its result after. MiraDaemonService recognises an installed hook by this handler type.
 */
public abstract class HookProxyHandler implements InvocationHandler {
    protected static Map<String, MethodHook> methodHooks = new ConcurrentHashMap<>();

    private volatile Object target;

    public abstract void onHookInstall();

    public void setTarget(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods such as toString and hashCode also arrive here, and they are forwarded to
        // the target too.
        MethodHook hook = methodHooks.get(method.getName());
        try {
            if (hook != null) {
                // A hook that answers before the call stands in for the target.
                Object early = hook.beforeCall(target, method, args);
                // A null from beforeCall means the real call goes ahead, so a hook cannot make a
                // method return null early.
                if (early != null) {
                    return early;
                }
            }
            Object result = method.invoke(target, args);
            // Without a hook, the target's result is returned unchanged.
            return hook != null ? hook.hook(target, method, args, result) : result;
        } catch (InvocationTargetException e) {
            // The target's own exception reaches the caller, e.g. a RemoteException.
            throw HookProxyHandler.<RuntimeException>sneakyThrow(e.getCause());
        } catch (IllegalAccessException e) {
            // If reflection refuses access to the method, this is turned into an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked cause leave invoke, which declares none. T is erased,
        // so no cast happens at run time and the original exception type is kept.
        throw (T) thrown;
    }
}
