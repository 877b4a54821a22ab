/*
 * Reflective field access: findField starts at the target's class and walks up through its
 * superclasses, opening the first field with the given name, and owner turns a Class target into a
 * null receiver so that its static field is read or written.
 */
package jaldalix.common.host;

import java.lang.reflect.Field;

/**
 * Reads and writes hidden framework fields. The target is an object, whose class and superclasses
 * are searched (static fields included), or a Class, whose static field is meant.
 */
public class FieldAccessor {
    private static Field findField(Object target, String name) throws NoSuchFieldException {
        // A Class target is searched as itself, since its getClass() would give java.lang.Class.
        Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
        // Only the getSuperclass chain is walked, so fields declared only in interfaces are not
        // found.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Declared further up.
            }
        }
        // Reached only when no class in the chain declares the name; the message names the
        // starting class.
        throw new NoSuchFieldException(clazz.getName() + "." + name);
    }

    private static Object owner(Object target) {
        return target instanceof Class ? null : target;
    }

    public static Object readField(Object target, String name) throws ReflectiveOperationException {
        return findField(target, name).get(owner(target));
    }

    public static void writeField(Object target, String name, Object value) throws ReflectiveOperationException {
        findField(target, name).set(owner(target), value);
    }
}
