/*
 * Looks up a method by name alone, walking from the given class up through each superclass, and
 * makes it callable with setAccessible. invoke uses that lookup to call a no-argument method
 * reflectively and turns a miss into NoSuchMethodException.
 */
package jaldalix.common.host;

import java.lang.reflect.Method;

/**
 * Finds hidden methods by name along the class hierarchy: a method may be declared in a hidden
 * superclass (ParceledListSlice.getList is in BaseParceledListSlice from API 26).
 */
public class MethodAccessor {
    public static Method findMethod(Class<?> clazz, String name) {
        // A subclass's declaration wins over a superclass's, and parameter types are not compared.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /** Calls the target's no-argument method of that name. */
    public static Object invoke(Object target, String name) throws ReflectiveOperationException {
        Method method = findMethod(target.getClass(), name);
        if (method == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        }
        return method.invoke(target);
    }
}
