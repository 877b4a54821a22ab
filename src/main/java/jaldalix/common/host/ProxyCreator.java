/*
 * Builds a JDK dynamic proxy that implements every interface found on the target's class chain,
 * using the target's class loader, so calls can be routed through the given handler.
 */
package jaldalix.common.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

public class ProxyCreator {
    /** A proxy over every interface the target's class and superclasses implement. */
    public static Object createProxy(Object target, InvocationHandler handler) {
        // A LinkedHashSet drops interfaces repeated along the chain, which Proxy.newProxyInstance
        // would reject, and keeps declaration order.
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), handler);
    }
}
