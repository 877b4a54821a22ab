/*
 * Base class for per-method changes: subclasses override beforeCall and hook, whose defaults leave
 * the call untouched, since a null answer means the target is called and the result passes
 * through.
 */
package jaldalix.common.host;

import java.lang.reflect.Method;

/**
 * A change to one proxied method: beforeCall may edit the arguments (or answer in the target's
 * place with a non-null value), hook may replace the result. By default neither changes anything.
 */
public class MethodHook {
    public Object beforeCall(Object who, Method method, Object[] args) {
        return null;
    }

    public Object hook(Object who, Method method, Object[] args, Object result) {
        return result;
    }
}
